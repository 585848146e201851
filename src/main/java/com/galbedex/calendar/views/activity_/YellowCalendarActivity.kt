package com.galbedex.calendar.views.activity_

import androidx.appcompat.app.AppCompatActivity

/** The yellow-calendar screen of the larger app; KsmAppActivityCallbacks runs its ad flows. */
class YellowCalendarActivity : AppCompatActivity()
