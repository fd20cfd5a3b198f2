/*
 * Kind of stream content reported to listeners: none, ad or slate.
 */
package com.galsavik.jioads.jioreel.data.dash

enum class AdType {
    TYPE_NONE,
    TYPE_AD,
    TYPE_SLATE
}
