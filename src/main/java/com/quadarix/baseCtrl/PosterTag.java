/*
 * Empty interface with no methods; implementing it is its only use.
 */
package com.quadarix.baseCtrl;

public abstract interface PosterTag
{
}
