package uidialog

/**
 * One button of an error dialog: its text and what a tap on it does (the dialog closes either
 * way).
 */
open class DialogButton(val text: CharSequence, val action: (() -> Unit)? = null)
