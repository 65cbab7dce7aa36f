/*
 * Declares an empty class with no fields or methods.
 */
package net.dorvino.quackyswhackyinven.screen;

public class InventoryScreenHandler {
}
