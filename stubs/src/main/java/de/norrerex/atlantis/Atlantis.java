// Stand-in for the maker's library (Atlantis): its main class, whose presence tells a mod that the library is installed.
package de.norrerex.atlantis;

public class Atlantis {
}
