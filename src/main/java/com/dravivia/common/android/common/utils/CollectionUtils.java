package com.dravivia.common.android.common.utils;

/** The name some pages use for {@link CollectionUtil}: the same checks. */
public class CollectionUtils extends CollectionUtil {
}
