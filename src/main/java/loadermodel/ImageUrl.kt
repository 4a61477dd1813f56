package loadermodel

/**
 * An image to load by its http(s) url (the Glide model of the framework's image loader).
 */
data class ImageUrl(val url: String)
