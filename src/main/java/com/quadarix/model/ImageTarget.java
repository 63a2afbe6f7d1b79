/*
 * Tells ImageHandler where a finished file goes: a background, an ImageView bitmap, or nowhere.
 */
package com.quadarix.model;

enum ImageTarget {
    VIEW, IMAGE_VIEW, IMAGE_FILE
}
