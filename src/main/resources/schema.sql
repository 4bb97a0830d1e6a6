-- The table that every query of bProtect names; load it into the database named in config.yml.
CREATE TABLE IF NOT EXISTS protected_blocks (
	material VARCHAR(64) NOT NULL,
	placed_by VARCHAR(64) NOT NULL,
	x INT NOT NULL,
	y INT NOT NULL,
	z INT NOT NULL,
	world VARCHAR(64) NOT NULL
);
