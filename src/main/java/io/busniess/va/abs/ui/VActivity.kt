package io.busniess.va.abs.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base activity of the va screens, the sibling of VFragment.
 */
open class VActivity : AppCompatActivity()
