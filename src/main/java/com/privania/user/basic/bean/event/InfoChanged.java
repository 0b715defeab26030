/*
 * Empty class: no fields, constructors or methods are declared.
 */
package com.privania.user.basic.bean.event;

public class InfoChanged {
}
