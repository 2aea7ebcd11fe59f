package app.util

// 方法内部为空实现
fun noop() {
}
