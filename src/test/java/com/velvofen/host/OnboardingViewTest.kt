/*
 * Checks the onboarding view in a fresh activity: each press of the action button moves the
 * MotionLayout to the next page, a second press too soon after one is dropped, and the press after
 * the last page calls onClickListener. The second test changes the resource qualifiers before
 * building the view to check the first page's language-specific image.
 */
package com.velvofen.host

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.constraintlayout.motion.widget.MotionLayout
import com.velvofen.R
import com.velvofen.presentation.onboarding.SolXOnboardingView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The onboarding pages the host shows. */
@RunWith(RobolectricTestRunner::class)
class OnboardingViewTest {

    /**
     * A new activity on each call, so qualifiers set just before take effect.
     */
    private fun onboarding(): SolXOnboardingView {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return SolXOnboardingView(host).also { host.setContentView(it) }
    }

    @Test
    fun eachPressShowsTheNextPageAndThePressAfterTheLastCallsTheListener() {
        val view = onboarding()
        var done = 0
        view.onClickListener = { done++ }
        val button = view.findViewById<TextView>(R.id.actionButton)
        val motion = view.findViewById<MotionLayout>(R.id.motionContainer)
        val pages = listOf(R.id.page1, R.id.page2, R.id.page3, R.id.page4)
        for ((index, page) in pages.withIndex()) {
            // Idling 400 ms first puts this press past the ignore window of the last one.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
            button.performClick()
            // a second press within 350 ms is ignored
            button.performClick()
            // One second lets the transition finish before currentState is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(page, motion.currentState)
            // Only the last page, page4, labels the button Get started.
            assertEquals(if (index == 3) "Get started" else "Next", button.text.toString())
        }
        assertEquals(0, done)
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // The fifth press, made on the last page, calls the listener once instead of moving.
        button.performClick()
        assertEquals(1, done)
    }

    @Test
    fun theFirstPageImageFollowsTheSystemLanguage() {
        fun assertFirstImage(qualifiers: String, expected: Int) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            val image = onboarding().findViewById<ImageView>(R.id.imagePage0)
            assertSame(ContextCompat.getDrawable(image.context, expected)!!.constantState, image.drawable.constantState)
        }
        // Each language gets its own first image; English uses the plain one.
        assertFirstImage("en", R.drawable.img_onboarding_page_0)
        assertFirstImage("ru", R.drawable.img_onboarding_page_0_ru)
        assertFirstImage("uk", R.drawable.img_onboarding_page_0_ua)
    }
}
