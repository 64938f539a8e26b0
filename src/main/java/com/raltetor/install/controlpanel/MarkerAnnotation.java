package com.raltetor.install.controlpanel;

/**
 * Marker annotation.
 */
public @interface MarkerAnnotation { }
