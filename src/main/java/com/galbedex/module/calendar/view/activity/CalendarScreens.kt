/*
 * Four empty activity classes whose types alone let the activity callbacks and the tests tell the
 * calendar detail screens apart.
 */
package com.galbedex.module.calendar.view.activity

import androidx.appcompat.app.AppCompatActivity

/* Calendar detail screens of the larger app; KsmAppActivityCallbacks shows an ad on entering them. */

class CalendarModernExplainActivity : AppCompatActivity()

class YellowCalendarTwoActivity : AppCompatActivity()

class YijiTypeSelectDayListActivity : AppCompatActivity()

class YijiTypeTypeSelectActivity : AppCompatActivity()
