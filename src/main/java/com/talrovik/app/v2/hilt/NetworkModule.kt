/*
 * Hilt module in the app-wide singleton component. It builds one 10 MiB disk cache, one OkHttp
 * client using that cache, one Retrofit for the API base URL with Gson conversion, and the
 * account, brand and product service interfaces from that Retrofit. Every provider is @Singleton,
 * so the three services share one client and one cache.
 */
package com.talrovik.app.v2.hilt

import android.content.Context
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.v2.repository.account.AccountService
import com.talrovik.app.v2.repository.brands.BrandsService
import com.talrovik.app.v2.repository.products.ProductService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@InstallIn(SingletonComponent::class)
@Module
object NetworkModule {
    @Singleton
    @Provides
    fun provideOkHttpCache(@ApplicationContext context: Context): Cache = Cache(context.cacheDir, 10L * 1024 * 1024)

    @Singleton
    @Provides
    fun provideOkHttpClientCached(cache: Cache): OkHttpClient = OkHttpClient.Builder().cache(cache).build()

    @Singleton
    @Provides
    @Named("cached")
    fun provideRetrofitCached(client: OkHttpClient): Retrofit = Retrofit.Builder().baseUrl(ServiceConstants.apiUrl)
        .client(client).addConverterFactory(GsonConverterFactory.create()).build()

    @Singleton
    @Provides
    fun provideAccountService(@Named("cached") retrofit: Retrofit): AccountService = retrofit.create(AccountService::class.java)

    @Singleton
    @Provides
    fun provideBrandsService(@Named("cached") retrofit: Retrofit): BrandsService = retrofit.create(BrandsService::class.java)

    @Singleton
    @Provides
    fun provideProductService(@Named("cached") retrofit: Retrofit): ProductService = retrofit.create(ProductService::class.java)
}
