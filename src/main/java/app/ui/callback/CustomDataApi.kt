package app.ui.callback

/**
 * A service slot of ApiServices with no members yet.
 */
interface CustomDataApi
