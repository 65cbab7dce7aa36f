/*
 * Holds no state or behaviour; only an empty no-argument constructor is defined.
 */
package net.dorvino.quackyswhackyinven.layout;

public class SlotTransformManager {

    public SlotTransformManager() {}
}
