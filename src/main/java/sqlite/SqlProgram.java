package sqlite;

public interface SqlProgram {
}
