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

    /** The system property usercommon.bd_host points the app at another server (the backend replacement). */
    private val hostLazy: Lazy<String> = lazy {
        System.getProperty("usercommon.bd_host") ?: "http://api.admin-service.example/"
    }

    val host by hostLazy
}
