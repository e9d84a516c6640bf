/*
 * Activity whose only behaviour beyond BaseActivity is showing the maintenance layout.
 */
package com.talrovik.app.ui

import android.os.Bundle
import com.talrovik.app.BaseActivity
import com.talrovik.app.R

class MaintenanceActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
    }
}
