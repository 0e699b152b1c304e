/*
 * Stops the mod from loading unless the Atlantis library is on the classpath: it probes one of
 * that library's classes by name and turns a miss into a checked exception that carries an install
 * hint.
 */
package de.norrerex.megaevolve;

public class AtlantisChecker {

    private AtlantisChecker() {
        throw new IllegalStateException("Cannot instantiate this class");
    }

    public static void check() throws AtlantisNotFoundException {
        try {
            Class.forName("de.norrerex.atlantis.Atlantis");
        } catch (ClassNotFoundException e) {
            throw new AtlantisNotFoundException();
        }
    }

    public static class AtlantisNotFoundException extends Exception {

        private AtlantisNotFoundException() {
            super("Atlantis not found! Please get it at https://www.curseforge.com/minecraft/mc-mods/atlantis-api");
        }

    }


}
