package co.alvinor.www.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens that set their own content in onCreate (SplashActivity); unlike
 * SkinBaseActivity it adds nothing to AppCompatActivity.
 */
open class BaseActivity : AppCompatActivity()
