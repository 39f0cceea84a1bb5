/*
 * Empty abstract base type that model classes such as Water and Region extend.
 */
package nl.valsalin.strandapp.denhaag.model;

public abstract class AEntity {
}
