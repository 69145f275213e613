/*
 * Abstract activity base that also acts as a click listener; subclasses supply onClick.
 */
package com.veltaria;

import android.view.View;

public abstract class ClickHandlerBase extends BaseActivity implements View.OnClickListener
{
}
