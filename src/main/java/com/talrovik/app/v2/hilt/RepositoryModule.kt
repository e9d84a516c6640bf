/*
 * Hilt module in the singleton component that binds repository interfaces to concrete classes.
 * Three providers wrap a service that Hilt must supply, and the fourth builds BrandsRepository
 * with no dependencies. Because of @Singleton, each binding is built once per application
 * component and shared by every injection site.
 */
package com.talrovik.app.v2.hilt

import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.brands.IBrandsOperations
import com.talrovik.app.v2.repository.account.AccountRepositoryImpl
import com.talrovik.app.v2.repository.account.AccountService
import com.talrovik.app.v2.repository.account.IAccountRepository
import com.talrovik.app.v2.repository.brands.BrandRepositoryImpl
import com.talrovik.app.v2.repository.brands.BrandsService
import com.talrovik.app.v2.repository.brands.IBrandRepository
import com.talrovik.app.v2.repository.products.IProductRepository
import com.talrovik.app.v2.repository.products.ProductRepositoryImpl
import com.talrovik.app.v2.repository.products.ProductService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object RepositoryModule {
    /**
     * AccountService must be bound elsewhere in the graph, or Hilt fails at compile time.
     */
    @Singleton
    @Provides
    fun provideIAccountRepository(service: AccountService): IAccountRepository =
        AccountRepositoryImpl(service)

    @Singleton
    @Provides
    fun provideIProductRepository(service: ProductService): IProductRepository =
        ProductRepositoryImpl(service)

    @Singleton
    @Provides
    fun provideIBrandRepository(service: BrandsService): IBrandRepository =
        BrandRepositoryImpl(service)

    /**
     * Needs no injected service, so this binding stands apart from the other three providers.
     */
    @Singleton
    @Provides
    fun provideBrandsRepository(): IBrandsOperations =
        BrandsRepository()
}
