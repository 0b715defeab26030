/*
 * Marker interface with no methods; implementing types become Java-serializable through it.
 */
package com.valrabex.wrapper.model;

import java.io.Serializable;

public interface Entity extends Serializable {
}
