/*
 * Screen options with defaults: no titles, searchable, not backable, with bottom navigation,
 * action bar and cart items shown.
 */
package com.talrovik.app.ui

interface IMainFragment {

    fun getTitle(): String? = null
    fun getCategoryTitle(): String? = null
    fun isSearchable(): Boolean = true
    fun isBackable(): Boolean = false
    fun isBottomNavigationVisible(): Boolean = true
    fun isActionBarShowed(): Boolean = true
    fun showCartItems(): Boolean = true
}
