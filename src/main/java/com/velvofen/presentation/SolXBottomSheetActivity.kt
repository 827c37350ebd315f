/*
 * Transparent host activity that shows a single bottom sheet and closes when that sheet reports a
 * result. getIntent packs the theme flag, status bar color, Mode and DappOpenParams into extras,
 * and lazy properties read them back on first use in onCreate. Depending on the Mode, onCreate
 * shows either the reorder sheet or the create sheet, then registers fragment result listeners
 * that navigate through SolXDiModule.navigator and finish. Open and close animations are turned
 * off in both directions.
 */
package com.velvofen.presentation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import com.velvofen.R
import com.velvofen.di.SolXDiModule
import com.velvofen.model.DappOpenParams
import com.velvofen.presentation.dapps.create.CreateBottomSheet
import com.velvofen.presentation.dapps.reorder.ReorderBottomSheet
import com.velvofen.util.ext.requireParcelableCompat
import com.velvofen.util.ext.requireSerializableCompat
import com.velvofen.util.ext.setStatusBarColor

internal class SolXBottomSheetActivity : AppCompatActivity() {
    /**
     * DAPP and ADS both show CreateBottomSheet and differ only in the name and sheet mode they
     * pass.
     */
    enum class Mode {
        REORDER,
        DAPP,
        ADS
    }

    companion object {
        private const val EXTRA_IS_DARK_THEME = "is_dark_theme"
        private const val EXTRA_STATUS_BAR_COLOR = "status_bar_color"
        private const val EXTRA_MODE = "mode"
        private const val EXTRA_PARAMS = "params"
        private const val REORDER_REQUEST_KEY = "activity_reorder"
        private const val DAPP_REQUEST_KEY = "activity_dapp"

        /**
         * Mode is stored as a Serializable enum and params as a Parcelable, matching how the lazy
         * properties below read them back.
         */
        fun getIntent(context: Context, isDarkTheme: Boolean, @ColorInt statusBarColor: Int, mode: Mode, params: DappOpenParams?): Intent {
            return Intent(context, SolXBottomSheetActivity::class.java)
                .putExtra(EXTRA_IS_DARK_THEME, isDarkTheme)
                .putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_PARAMS, params)
        }
    }

    /**
     * If the extras are missing, these fall back to false (light theme) and color 0.
     */
    private val isDarkTheme: Boolean by lazy { intent.getBooleanExtra(EXTRA_IS_DARK_THEME, false) }

    private val statusBarColor: Int by lazy { intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, 0) }

    private val mode: Mode by lazy { intent.requireSerializableCompat(EXTRA_MODE, Mode::class.java) }

    private val params: DappOpenParams by lazy { intent.requireParcelableCompat(EXTRA_PARAMS, DappOpenParams::class.java) }

    /**
     * The animation is cleared after super.finish. Android 14+ uses overrideActivityTransition,
     * and older versions use the deprecated overridePendingTransition.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
        // The theme and status bar color must be set before super.onCreate, so the window and any
        // restored fragments are created with them.
        setTheme(if (isDarkTheme) R.style.Theme_SolX_Dark_Transparent else R.style.Theme_SolX_Light_Transparent)
        setStatusBarColor(statusBarColor)
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the sheet by itself, so showing it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            when (mode) {
                Mode.REORDER -> {
                    ReorderBottomSheet.newInstance(
                        REORDER_REQUEST_KEY
                    ).show(supportFragmentManager, ReorderBottomSheet::class.simpleName)
                }

                Mode.DAPP, Mode.ADS -> {
                    when (mode) {
                        Mode.DAPP -> CreateBottomSheet.newInstance(DAPP_REQUEST_KEY, params.name, CreateBottomSheet.Mode.DAPP)
                        // The ads sheet receives an empty name, and the params property is not
                        // read on this path.
                        Mode.ADS -> CreateBottomSheet.newInstance(DAPP_REQUEST_KEY, "", CreateBottomSheet.Mode.ADS)
                        else -> null
                    }?.show(supportFragmentManager, CreateBottomSheet::class.simpleName)
                }
            }
        }
        // Listeners are tied to this activity's lifecycle, so they are registered again on every
        // onCreate, including after recreation. Any reorder result simply closes the activity.
        supportFragmentManager.setFragmentResultListener(REORDER_REQUEST_KEY, this) { _, _ -> finish() }
        // CREATE opens the wallet and OPEN opens the dapp from params with true. Any result,
        // matched or not, then finishes the activity.
        supportFragmentManager.setFragmentResultListener(DAPP_REQUEST_KEY, this) { _, result ->
            when (result.requireSerializableCompat("create_key_result", CreateBottomSheet.Action::class.java)) {
                CreateBottomSheet.Action.CREATE -> SolXDiModule.navigator.openWallet(this)
                CreateBottomSheet.Action.OPEN -> SolXDiModule.navigator.openDapp(this, params, true)
                else -> Unit
            }
            finish()
        }
    }
}
