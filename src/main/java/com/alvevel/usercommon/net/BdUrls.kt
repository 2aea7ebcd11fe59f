package com.alvevel.usercommon.net

object BdUrls {
    private var productionMode: Boolean = true
    val isProductionMode: Boolean
        get() = productionMode

    private var initialized = false
    /**
     * A second call throws, so call this exactly once; until then isProductionMode reads true.
     */
    fun initialize(productionMode: Boolean) {
        if (initialized) {
            throw Exception("不能两次初始化")
        }
        BdUrls.productionMode = productionMode
        initialized = true
    }

    private val hostLazy: Lazy<String> = lazy {
        "http://api.admin-service.example/"
    }

    val host by hostLazy
}
