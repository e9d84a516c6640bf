/*
 * Holds the shared Gson setup and the Retrofit plumbing that repositories build on. A subclass
 * calls build(), which creates an OkHttp client with 60-second connect and read timeouts and lets
 * the subclass add interceptors. build() then finds the subclass's generic type argument T by
 * walking up the superclasses and has Retrofit implement that interface against getApiUrl(). The
 * result is kept in serviceInstance and read through service or getService(), so build() must run
 * before either is used. apiError() turns Responses from those services into bodies or ApiError
 * failures.
 */
package com.talrovik.app.repository

import android.app.Application
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.HomeSection
import com.talrovik.app.domain.HomeSlider
import com.talrovik.app.domain.adapter.*
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.*
import com.talrovik.app.utils.SerializeNull
import io.reactivex.ObservableOperator
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.StringWriter
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the repositories: build() makes the Retrofit service T (the subclass's type argument) on
 * getApiUrl(), with the Gson deserializers of domain/adapter and the RxJava 2 call adapter.
 */
abstract class DKRestServiceClient<T>() {

    constructor(application: Application) : this()

    /**
     * Set only by build(); it stays null until then.
     */
    private var serviceInstance: Any? = null

    @get:JvmName("serviceValue") val service: T get() = getService()

    @Suppress("UNCHECKED_CAST")
    fun getService(): T = serviceInstance as T

    /**
     * Subclasses override this to use another host. Retrofit rejects a base URL whose path does
     * not end in a slash.
     */
    open fun getApiUrl(): String = ServiceConstants.apiUrl

    /**
     * build() runs this hook before the client is built, so interceptors added here apply to every
     * call of the service.
     */
    open fun addInterceptors(builder: OkHttpClient.Builder) {}

    protected fun build() {
        // Sets 60 seconds each for connecting and reading; the write timeout keeps OkHttp's
        // default.
        val builder = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
        addInterceptors(builder)
        // Starts from the direct superclass of the concrete class. For class A :
        // DKRestServiceClient<Api>(), that superclass is already parameterized and the loop does
        // not run. For class B : A(), it is plain class A, so the loop steps up once more.
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
        // The first type argument is taken as a Class, and Retrofit's create() builds a proxy that
        // implements that interface.
        serviceInstance = Retrofit.Builder().baseUrl(getApiUrl()).client(builder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(type.actualTypeArguments[0] as Class<*>)
    }

    /**
     * For .lift(): a 2xx Response passes on its body (none when empty); any other becomes
     * ApiError(code, message of the error body), code defaulting to the HTTP status.
     */
    fun <R> apiError(code: Int? = null) = ObservableOperator<R, Response<R>> { observer ->
        object : Observer<Response<R>> {
            override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)
            // Example: apiError(401) turns a 500 response into an ApiError with code 401, while
            // apiError() with no argument keeps 500.
            override fun onNext(response: Response<R>) {
                // Empty success bodies are dropped rather than passed on, because RxJava 2 does
                // not allow null in onNext.
                if (response.isSuccessful) response.body()?.let { observer.onNext(it) }
                else observer.onError(ApiError(code ?: response.code(), ErrorResponse.create(response).error))
            }
            // Transport and upstream failures pass through unchanged and are not wrapped in
            // ApiError.
            override fun onError(e: Throwable) = observer.onError(e)
            override fun onComplete() = observer.onComplete()
        }
    }

    companion object {
        /**
         * Shared by every client and built once, when the companion is first used. Each
         * registerTypeAdapter entry matches exactly its class, not subclasses.
         */
        val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(SerializeNullFactory)
            .registerTypeAdapter(CartTotals::class.java, CarTotalsSerialization())
            .registerTypeAdapter(DeliveryTime::class.java, DeliveryDateProductSerialization())
            .registerTypeAdapter(AutoCompleteData::class.java, ElasticSearchAutoCompleteSerialization())
            .registerTypeAdapter(ElasticSearchCategoryProductsResponse::class.java, ElasticSearchCategoryListProductSerialization())
            .registerTypeAdapter(ElasticSearchResponseBrand::class.java, ElasticSearchListBrandSerialization())
            .registerTypeAdapter(ElasticSearchResponseCategory::class.java, ElasticSearchListCategorySerialization())
            .registerTypeAdapter(ElasticSearchResponseFilter::class.java, ElasticSearchListFilterSerialization())
            .registerTypeAdapter(ElasticSearchResponseProductDetail::class.java, ElasticSearchListProductDetailSerialization())
            .registerTypeAdapter(ElasticSearchResponseProduct::class.java, ElasticSearchListProductSerialization())
            .registerTypeAdapter(ElasticSearchResponseReview::class.java, ElasticSearchListReviewSerialization())
            .registerTypeAdapter(HomeSection::class.java, HomeSectionsSerialization())
            .registerTypeAdapter(HomeSlider::class.java, HomeSliderItemsSerialization())
            .registerTypeAdapter(NostoResponseProductIDs::class.java, NostoListProductSerialization())
            .registerTypeAdapter(SearchProductsResponse::class.java, SearchProductListSerialization())
            .registerTypeAdapter(TermsAndPolicyResponse::class.java, TermsAndPolicySerialization())
            .create()
    }

    /** Writes the fields marked @SerializeNull even when they are null. */
    private object SerializeNullFactory : TypeAdapterFactory {
        /**
         * Gson calls this for each type it needs an adapter for; returning null makes Gson try the
         * next factory.
         */
        override fun <V> create(gson: Gson, type: TypeToken<V>): TypeAdapter<V>? {
            // Only fields declared on the class itself are checked, not inherited ones.
            val fields = type.rawType.declaredFields.filter { it.isAnnotationPresent(SerializeNull::class.java) }
            if (fields.isEmpty()) return null
            // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise
            // use, so the wrapper does not call itself.
            val delegate = gson.getDelegateAdapter(this, type)
            val elements = gson.getAdapter(JsonElement::class.java)
            return object : TypeAdapter<V>() {
                override fun write(out: JsonWriter, value: V?) {
                    val json = StringWriter()
                    // Writes to a scratch buffer with nulls off, so every null field is left out
                    // at first.
                    delegate.write(JsonWriter(json).apply { serializeNulls = false }, value)
                    // Reads the buffer back as a tree. A non-object value, such as the JSON null
                    // written for a null value, passes through unchanged.
                    val tree = JsonParser.parseString(json.toString())
                    // Re-adds only the marked fields, under their JSON names, as explicit nulls.
                    // Example: if a field note is marked and null, and an unmarked field tag is
                    // also null, the tree gets "note": null and no tag key.
                    if (tree is JsonObject) fields.map { it.getAnnotation(SerializedName::class.java)?.value ?: it.name }
                        .forEach { if (!tree.has(it)) tree.add(it, JsonNull.INSTANCE) }
                    // serializeNulls is switched on just for this write so the JsonNull entries
                    // reach the output, then restored so the outer writer keeps its own setting.
                    val nulls = out.serializeNulls
                    out.serializeNulls = true
                    elements.write(out, tree)
                    out.serializeNulls = nulls
                }
                // Reading is unchanged; the delegate parses as usual.
                override fun read(reader: JsonReader): V? = delegate.read(reader)
            }
        }
    }
}
