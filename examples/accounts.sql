-- Puts sample ACCOUNT rows into the Salesforce stand-in's database for user demo: the folder
-- java.io.tmpdir names, plus demo (the pom sets derby.system.home to java.io.tmpdir).
-- On a second run CREATE TABLE reports that ACCOUNT exists; the DELETE keeps rows from doubling.
CONNECT 'jdbc:derby:demo;create=true';
CREATE TABLE ACCOUNT ( ID INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(80), INDUSTRY VARCHAR(40) );
DELETE FROM ACCOUNT;
INSERT INTO ACCOUNT VALUES ( 1, 'Acme Corporation', 'Manufacturing' ),
    ( 2, 'Globex Inc.', 'Energy' ),
    ( 3, 'Initech', 'Technology' );
DISCONNECT;
EXIT;
