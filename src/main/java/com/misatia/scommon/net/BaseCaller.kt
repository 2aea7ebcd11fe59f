/*
 * Builds one Retrofit instance per subclass and hands out proxies of the given API interface. The
 * constructor first runs onInit, where subclasses may register interceptors. It then runs
 * buildRetrofit, which copies the shared BaseClient builders, passes them to the configureClient
 * and configureRetrofit hooks, adds the interceptors and sets baseUrl. The api property and
 * loadApi both create proxies from that single Retrofit.
 */
package com.misatia.scommon.net

import app.core.AppHelper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

abstract class BaseCaller<T>(val baseUrl: String, val apiClass: Class<T>) {

    private var initialized = false

    private lateinit var mRetrofit: Retrofit

    /**
     * Declared above the init block, so the list already exists when onInit adds to it during
     * construction.
     */
    private val interceptors = arrayListOf<Interceptor>()

    private fun logLevel(): HttpLoggingInterceptor.Level {
        return if (AppHelper.instance.isDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    /**
     * Runs inside the base constructor, as do onInit and both configure hooks, so their overrides
     * must not rely on subclass properties, which are not yet set.
     */
    private fun buildRetrofit() {
        if (initialized) return
        initialized = true

        val httpBuilder = newOkHttpBuilder()
        for (interceptor in interceptors) {
            httpBuilder.addInterceptor(interceptor)
        }

        // These two are added after the registered interceptors, so the logger sees each request
        // as those interceptors left it.
        httpBuilder.addInterceptor(PassthroughInterceptor.instance)
        httpBuilder.addInterceptor(HttpLoggingInterceptor().setLevel(logLevel()))

        val client = httpBuilder.build()

        mRetrofit = newRetrofitBuilder().baseUrl(baseUrl).client(client).build()
    }


    open fun onInit() {
    }

    /**
     * Created on first access, from the Retrofit built during construction.
     */
    val api: T by lazy {
        getRetrofit().create<T>(apiClass)
    }

    init {
        // Only interceptors added inside onInit reach the client. buildRetrofit builds it once, so later
        // addInterceptor calls have no effect.
        onInit()
        buildRetrofit()
    }

    open fun configureClient(builder: OkHttpClient.Builder) {}

    open fun configureRetrofit(builder: Retrofit.Builder) {}

    fun newOkHttpBuilder(): OkHttpClient.Builder {
        val builder = BaseClient.okHttpClient.newBuilder()
        configureClient(builder)
        return builder
    }

    fun newRetrofitBuilder(): Retrofit.Builder {
        val builder = BaseClient.retrofit.newBuilder()
        configureRetrofit(builder)
        return builder
    }

    inline fun <reified T> loadApi() :T{
        if (!isInitialized()) {
            throw Exception("One caller should invoke init() before loadApi")
        }
        return getRetrofit().create(T::class.java)
    }


    fun isInitialized(): Boolean {
        return initialized
    }

    fun getRetrofit(): Retrofit {
        return mRetrofit
    }

    class PassthroughInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(chain.request())
        }

        companion object {
            val instance: PassthroughInterceptor = PassthroughInterceptor()
        }
    }

    fun addInterceptor(interceptor: Interceptor): BaseCaller<T> {
        interceptors.add(interceptor)
        return this
    }

}
