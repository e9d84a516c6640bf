/*
 * Declares the Retrofit endpoints that search categories in the index named in the path, with the
 * JSON query passed in the request query parameter. The _source_include list limits which fields
 * come back.
 */
package com.talrovik.app.repository.category

import com.talrovik.app.service.response.ElasticSearchResponseCategory
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CategoryServiceApi {

    @GET("catalog/{index_name}/category/_search?_source_include=id,parent_id,name,position,children_count,image," +
            "product_count,level,children_data.id,children_data.name,children_data.position,children_data.children_count,category_brand,brand_id")
    fun getCategory(@Path("index_name") indexName: String, @Query("request") search: String): Observable<ElasticSearchResponseCategory>

    /**
     * Same URL and field list as getCategory; only the method name differs.
     */
    @GET("catalog/{index_name}/category/_search?_source_include=id,parent_id,name,position,children_count,image," +
            "product_count,level,children_data.id,children_data.name,children_data.position,children_data.children_count,category_brand,brand_id")
    fun searchCategories(@Path("index_name") indexName: String, @Query("request") search: String): Observable<ElasticSearchResponseCategory>
}
