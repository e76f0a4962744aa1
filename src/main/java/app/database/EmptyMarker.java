package app.database;

/**
 * Declares no members.
 */
public interface EmptyMarker {
}
