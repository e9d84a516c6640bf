/*
 * Declares an empty public class with no members in this package.
 */
package com.talrovik.app.adapter

public /* synthetic */ class CategoryProductsAdapterOnBindViewHolder1Request1ExternalSyntheticBackport2 {
}
