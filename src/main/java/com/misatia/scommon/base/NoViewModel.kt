package com.misatia.scommon.base

/**
 * The view model of screens that need none of their own.
 */
class NoViewModel : BaseViewModel()
