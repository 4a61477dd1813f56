package uidialog

import android.content.Context

/**
 * The plain dismiss button of an error dialog, labelled with the system's "OK".
 */
class ErrorDialogButton(context: Context) : DialogButton(context.getString(android.R.string.ok))
