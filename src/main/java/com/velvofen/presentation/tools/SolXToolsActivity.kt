package com.velvofen.presentation.tools

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.velvofen.R

/**
 * Hosts SolXToolsFragment in the same container layout as SolXWebViewActivity.
 */
internal class SolXToolsActivity : AppCompatActivity(R.layout.activity_solx_webview) {

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No theme flag comes with the intent, so the system night mode picks the theme. It must be
        // set before super.onCreate so that the inflated views pick up the dark or light styles.
        val isDarkTheme =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        setTheme(if (isDarkTheme) R.style.Theme_SolX_Dark else R.style.Theme_SolX_Light)
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the tools screen itself.
        if (savedInstanceState == null) {
            showFragment(SolXToolsFragment())
        }
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, SolXToolsActivity::class.java)
    }
}
