// Stand-in for Minecraft's CompoundNBT: string entries only, the members the mod and the stand-ins call.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundNBT {

    private final Map<String, String> strings = new HashMap<>();

    /** Reads a string; "" when the key is absent. */
    public String func_74779_i(String key) {
        return this.strings.getOrDefault(key, "");
    }

    /** Puts a string. */
    public void func_74778_a(String key, String value) {
        this.strings.put(key, value);
    }

    /** Returns a copy. */
    public CompoundNBT func_74737_b() {
        CompoundNBT copy = new CompoundNBT();
        copy.strings.putAll(this.strings);
        return copy;
    }
}
