/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raltetor.install.controlpanel.engine;

class Context {}
