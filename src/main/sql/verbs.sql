-- The bundled verb database. resources.sh turns it into a SQLite file and splits that into the raw
-- parts verb_aa..verb_ae, which ItalianVerbData joins into verbs28.db.
CREATE TABLE verb (_id INTEGER PRIMARY KEY, italian TEXT, simplified_italian TEXT, english TEXT, dutch TEXT,
    french TEXT, german TEXT, portuguese TEXT, spanish TEXT, voice_available INTEGER);
CREATE TABLE pronoun (_id INTEGER PRIMARY KEY, pronoun TEXT);
CREATE TABLE conjugation (_id INTEGER PRIMARY KEY, verbid INTEGER, pronounid INTEGER, conjugation_type_id INTEGER,
    verb TEXT, display TEXT, conj_order INTEGER, voice_file TEXT);
CREATE TABLE favourite (_id INTEGER PRIMARY KEY, verbid INTEGER);
CREATE TABLE history (_id INTEGER PRIMARY KEY, verbid INTEGER, timestamp INTEGER);
-- One row per initial letter, with the position in simplified_italian order where its verbs start.
CREATE TABLE verb_section_indexes (_id INTEGER PRIMARY KEY, section TEXT, position INTEGER);

INSERT INTO verb (_id, italian, simplified_italian, english, dutch, french, german, portuguese, spanish, voice_available) VALUES
(1, 'avere', 'avere', 'to have', 'hebben', 'avoir', 'haben', 'ter', 'tener', 1),
(2, 'essere', 'essere', 'to be', 'zijn', 'être', 'sein', 'ser', 'ser', 1),
(3, 'parlare', 'parlare', 'to speak', 'spreken', 'parler', 'sprechen', 'falar', 'hablar', 0);

INSERT INTO verb_section_indexes (section, position) VALUES ('a', 0), ('e', 1), ('p', 2);

INSERT INTO pronoun (_id, pronoun) VALUES (1, 'io'), (2, 'tu'), (3, 'lui/lei'), (4, 'noi'), (5, 'voi'), (6, 'loro');

-- conjugation_type_id numbers the lists in the order of Export's constructor: 1 infinito, 2 participioPresente,
-- 3 gerundio, 4 participioPassato, 5 other, 6 indicativoPresente, 7 indicativoPassatoProssimo,
-- 8 indicativoImperfetto, 9 indicativoTrapassatoProssimo, 10 indicativoFuturo, 11 indicativoFuturoAnteriore,
-- 12 indicativoPassatoRemoto, 13 indicativoTrapassatoRemoto, 14 imperativo, 15 congiuntivoPresente,
-- 16 congiuntivoPassatoProssimo, 17 congiuntivoImperfetto, 18 congiuntivoTrapassatoProssimo,
-- 19 condizionalePresente, 20 condizionalePassato.
INSERT INTO conjugation (verbid, pronounid, conjugation_type_id, verb) VALUES
(1,NULL,1,'avere'),(1,NULL,2,'avente'),(1,NULL,3,'avendo'),(1,NULL,4,'avuto'),
(1,1,6,'ho'),(1,2,6,'hai'),(1,3,6,'ha'),(1,4,6,'abbiamo'),(1,5,6,'avete'),(1,6,6,'hanno'),
(1,1,7,'ho avuto'),(1,2,7,'hai avuto'),(1,3,7,'ha avuto'),(1,4,7,'abbiamo avuto'),(1,5,7,'avete avuto'),(1,6,7,'hanno avuto'),
(1,1,8,'avevo'),(1,2,8,'avevi'),(1,3,8,'aveva'),(1,4,8,'avevamo'),(1,5,8,'avevate'),(1,6,8,'avevano'),
(1,1,9,'avevo avuto'),(1,2,9,'avevi avuto'),(1,3,9,'aveva avuto'),(1,4,9,'avevamo avuto'),(1,5,9,'avevate avuto'),(1,6,9,'avevano avuto'),
(1,1,10,'avrò'),(1,2,10,'avrai'),(1,3,10,'avrà'),(1,4,10,'avremo'),(1,5,10,'avrete'),(1,6,10,'avranno'),
(1,1,11,'avrò avuto'),(1,2,11,'avrai avuto'),(1,3,11,'avrà avuto'),(1,4,11,'avremo avuto'),(1,5,11,'avrete avuto'),(1,6,11,'avranno avuto'),
(1,1,12,'ebbi'),(1,2,12,'avesti'),(1,3,12,'ebbe'),(1,4,12,'avemmo'),(1,5,12,'aveste'),(1,6,12,'ebbero'),
(1,1,13,'ebbi avuto'),(1,2,13,'avesti avuto'),(1,3,13,'ebbe avuto'),(1,4,13,'avemmo avuto'),(1,5,13,'aveste avuto'),(1,6,13,'ebbero avuto'),
(1,2,14,'abbi'),(1,3,14,'abbia'),(1,4,14,'abbiamo'),(1,5,14,'abbiate'),(1,6,14,'abbiano'),
(1,1,15,'abbia'),(1,2,15,'abbia'),(1,3,15,'abbia'),(1,4,15,'abbiamo'),(1,5,15,'abbiate'),(1,6,15,'abbiano'),
(1,1,16,'abbia avuto'),(1,2,16,'abbia avuto'),(1,3,16,'abbia avuto'),(1,4,16,'abbiamo avuto'),(1,5,16,'abbiate avuto'),(1,6,16,'abbiano avuto'),
(1,1,17,'avessi'),(1,2,17,'avessi'),(1,3,17,'avesse'),(1,4,17,'avessimo'),(1,5,17,'aveste'),(1,6,17,'avessero'),
(1,1,18,'avessi avuto'),(1,2,18,'avessi avuto'),(1,3,18,'avesse avuto'),(1,4,18,'avessimo avuto'),(1,5,18,'aveste avuto'),(1,6,18,'avessero avuto'),
(1,1,19,'avrei'),(1,2,19,'avresti'),(1,3,19,'avrebbe'),(1,4,19,'avremmo'),(1,5,19,'avreste'),(1,6,19,'avrebbero'),
(1,1,20,'avrei avuto'),(1,2,20,'avresti avuto'),(1,3,20,'avrebbe avuto'),(1,4,20,'avremmo avuto'),(1,5,20,'avreste avuto'),(1,6,20,'avrebbero avuto');

INSERT INTO conjugation (verbid, pronounid, conjugation_type_id, verb) VALUES
(2,NULL,1,'essere'),(2,NULL,3,'essendo'),(2,NULL,4,'stato'),
(2,1,6,'sono'),(2,2,6,'sei'),(2,3,6,'è'),(2,4,6,'siamo'),(2,5,6,'siete'),(2,6,6,'sono'),
(2,1,7,'sono stato'),(2,2,7,'sei stato'),(2,3,7,'è stato'),(2,4,7,'siamo stati'),(2,5,7,'siete stati'),(2,6,7,'sono stati'),
(2,1,8,'ero'),(2,2,8,'eri'),(2,3,8,'era'),(2,4,8,'eravamo'),(2,5,8,'eravate'),(2,6,8,'erano'),
(2,1,9,'ero stato'),(2,2,9,'eri stato'),(2,3,9,'era stato'),(2,4,9,'eravamo stati'),(2,5,9,'eravate stati'),(2,6,9,'erano stati'),
(2,1,10,'sarò'),(2,2,10,'sarai'),(2,3,10,'sarà'),(2,4,10,'saremo'),(2,5,10,'sarete'),(2,6,10,'saranno'),
(2,1,11,'sarò stato'),(2,2,11,'sarai stato'),(2,3,11,'sarà stato'),(2,4,11,'saremo stati'),(2,5,11,'sarete stati'),(2,6,11,'saranno stati'),
(2,1,12,'fui'),(2,2,12,'fosti'),(2,3,12,'fu'),(2,4,12,'fummo'),(2,5,12,'foste'),(2,6,12,'furono'),
(2,1,13,'fui stato'),(2,2,13,'fosti stato'),(2,3,13,'fu stato'),(2,4,13,'fummo stati'),(2,5,13,'foste stati'),(2,6,13,'furono stati'),
(2,2,14,'sii'),(2,3,14,'sia'),(2,4,14,'siamo'),(2,5,14,'siate'),(2,6,14,'siano'),
(2,1,15,'sia'),(2,2,15,'sia'),(2,3,15,'sia'),(2,4,15,'siamo'),(2,5,15,'siate'),(2,6,15,'siano'),
(2,1,16,'sia stato'),(2,2,16,'sia stato'),(2,3,16,'sia stato'),(2,4,16,'siamo stati'),(2,5,16,'siate stati'),(2,6,16,'siano stati'),
(2,1,17,'fossi'),(2,2,17,'fossi'),(2,3,17,'fosse'),(2,4,17,'fossimo'),(2,5,17,'foste'),(2,6,17,'fossero'),
(2,1,18,'fossi stato'),(2,2,18,'fossi stato'),(2,3,18,'fosse stato'),(2,4,18,'fossimo stati'),(2,5,18,'foste stati'),(2,6,18,'fossero stati'),
(2,1,19,'sarei'),(2,2,19,'saresti'),(2,3,19,'sarebbe'),(2,4,19,'saremmo'),(2,5,19,'sareste'),(2,6,19,'sarebbero'),
(2,1,20,'sarei stato'),(2,2,20,'saresti stato'),(2,3,20,'sarebbe stato'),(2,4,20,'saremmo stati'),(2,5,20,'sareste stati'),(2,6,20,'sarebbero stati');

INSERT INTO conjugation (verbid, pronounid, conjugation_type_id, verb) VALUES
(3,NULL,1,'parlare'),(3,NULL,2,'parlante'),(3,NULL,3,'parlando'),(3,NULL,4,'parlato'),
(3,1,6,'parlo'),(3,2,6,'parli'),(3,3,6,'parla'),(3,4,6,'parliamo'),(3,5,6,'parlate'),(3,6,6,'parlano'),
(3,1,7,'ho parlato'),(3,2,7,'hai parlato'),(3,3,7,'ha parlato'),(3,4,7,'abbiamo parlato'),(3,5,7,'avete parlato'),(3,6,7,'hanno parlato'),
(3,1,8,'parlavo'),(3,2,8,'parlavi'),(3,3,8,'parlava'),(3,4,8,'parlavamo'),(3,5,8,'parlavate'),(3,6,8,'parlavano'),
(3,1,9,'avevo parlato'),(3,2,9,'avevi parlato'),(3,3,9,'aveva parlato'),(3,4,9,'avevamo parlato'),(3,5,9,'avevate parlato'),(3,6,9,'avevano parlato'),
(3,1,10,'parlerò'),(3,2,10,'parlerai'),(3,3,10,'parlerà'),(3,4,10,'parleremo'),(3,5,10,'parlerete'),(3,6,10,'parleranno'),
(3,1,11,'avrò parlato'),(3,2,11,'avrai parlato'),(3,3,11,'avrà parlato'),(3,4,11,'avremo parlato'),(3,5,11,'avrete parlato'),(3,6,11,'avranno parlato'),
(3,1,12,'parlai'),(3,2,12,'parlasti'),(3,3,12,'parlò'),(3,4,12,'parlammo'),(3,5,12,'parlaste'),(3,6,12,'parlarono'),
(3,1,13,'ebbi parlato'),(3,2,13,'avesti parlato'),(3,3,13,'ebbe parlato'),(3,4,13,'avemmo parlato'),(3,5,13,'aveste parlato'),(3,6,13,'ebbero parlato'),
(3,2,14,'parla'),(3,3,14,'parli'),(3,4,14,'parliamo'),(3,5,14,'parlate'),(3,6,14,'parlino'),
(3,1,15,'parli'),(3,2,15,'parli'),(3,3,15,'parli'),(3,4,15,'parliamo'),(3,5,15,'parliate'),(3,6,15,'parlino'),
(3,1,16,'abbia parlato'),(3,2,16,'abbia parlato'),(3,3,16,'abbia parlato'),(3,4,16,'abbiamo parlato'),(3,5,16,'abbiate parlato'),(3,6,16,'abbiano parlato'),
(3,1,17,'parlassi'),(3,2,17,'parlassi'),(3,3,17,'parlasse'),(3,4,17,'parlassimo'),(3,5,17,'parlaste'),(3,6,17,'parlassero'),
(3,1,18,'avessi parlato'),(3,2,18,'avessi parlato'),(3,3,18,'avesse parlato'),(3,4,18,'avessimo parlato'),(3,5,18,'aveste parlato'),(3,6,18,'avessero parlato'),
(3,1,19,'parlerei'),(3,2,19,'parleresti'),(3,3,19,'parlerebbe'),(3,4,19,'parleremmo'),(3,5,19,'parlereste'),(3,6,19,'parlerebbero'),
(3,1,20,'avrei parlato'),(3,2,20,'avresti parlato'),(3,3,20,'avrebbe parlato'),(3,4,20,'avremmo parlato'),(3,5,20,'avreste parlato'),(3,6,20,'avrebbero parlato');

UPDATE conjugation SET display = verb, conj_order = _id;
