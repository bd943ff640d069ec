/*
 * Shows the empty state used when there are no accounts. The layout is inflated into this frame as
 * soon as the view is built, and calling setup applies the theme's icon tint to the icon as a
 * color filter.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.NoAccountsBinding
import theme.ThemeColors

/**
 * View to represent the "No accounts" experience.
 */
internal class NoAccountsView : FrameLayout {

  private val binding = NoAccountsBinding.inflate(LayoutInflater.from(context), this)

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  /** Updates the icon color. */
  fun setup() =
    binding.icon.setColorFilter(ThemeColors.iconTint())
}
