package uidialog

/**
 * What an error dialog shows for an exception: its title, its message and its buttons (a dialog
 * with no buttons gets a dismiss button).
 */
class ExceptionOption(
    val title: CharSequence? = null,
    val message: CharSequence? = null,
    val buttons: List<DialogButton> = emptyList()
)
