package com.galbedex.calendar.views.dialog

/** What HuajieDialog's host hands it. */
interface HuajieDialogListener
