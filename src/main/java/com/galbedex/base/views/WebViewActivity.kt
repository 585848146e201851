package com.galbedex.base.views

import androidx.appcompat.app.AppCompatActivity

/** The H5 screen of the larger app; KsmAppActivityCallbacks runs its exit ad. */
class WebViewActivity : AppCompatActivity()
