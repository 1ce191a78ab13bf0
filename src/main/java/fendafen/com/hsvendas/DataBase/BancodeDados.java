/*
 * Builds the app's local SQLite schema through an SQLiteOpenHelper. The constructor fixes the file
 * name and version, and on the first open the helper runs onCreate. That method issues one CREATE
 * TABLE IF NOT EXISTS statement per table, in a fixed order, inside a single try block. Several
 * tables share a VendaId column with vendacadastro, and many carry a StatusEnvio column whose
 * default gives a newly inserted row a known starting value. onUpgrade calls the same onCreate, so
 * a version bump can only add tables that are absent.
 */
package fendafen.com.hsvendas.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper decides when onCreate or onUpgrade runs by comparing the file's stored
 * user_version with the version passed in the constructor.
 */
public class BancodeDados extends SQLiteOpenHelper {

    public BancodeDados(Context context) {
        // The name is the database file name and null selects the default cursor factory. No file
        // is opened here; that happens on the first getWritableDatabase or getReadableDatabase
        // call. After onCreate the helper records version 1, and a build that passes a higher
        // number gets onUpgrade on existing files instead.
        super(context, "VENDAFUNERARIA", null, 1);
    }

    /**
     * The helper calls this inside a transaction only when the file's version is 0. It commits and
     * stores version 1 once this returns normally, which it does even after an error because every
     * exception is caught below.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // One try wraps every statement, so the first statement that throws skips all tables after
        // it. The catch then returns normally and the version is still recorded, so later opens do
        // not call onCreate again. The skipped tables stay absent until onUpgrade runs for a
        // higher version.
        try {

            // Id is an INTEGER PRIMARY KEY AUTOINCREMENT: with rows 1, 2 and 3, deleting 3 and
            // inserting gives 4, never 3. VARCHAR lengths are not enforced and only give TEXT
            // affinity, while DOUBLE gives REAL. Defaults apply only to omitted columns: an insert
            // naming just VendaId gets MesmoEnderecoCob 'SIM' and StatusEnvio 'AGUARDANDO
            // CADASTRO', but an explicit null stays null. The leading space before Longitude is
            // ignored by SQL. No constraint ties ValorTotal to ValorPlano and ValorAdicionais.
            db.execSQL("CREATE TABLE IF NOT EXISTS vendacadastro ( " +
                    "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "VendaId            VARCHAR(50), " +
                    "VendedorId         VARCHAR(50), " +
                    "SupervisorId       VARCHAR(50), " +
                    "CoordenadorId      VARCHAR(50), " +
                    "Data               DATE,        " +
                    "DataString         VARCHAR(20), " +
                    "Hora               VARCHAR(10), " +
                    "MatriculaId        VARCHAR(20), " +
                    "PreContrato        VARCHAR(20), " +
                    "Titular            VARCHAR(200), " +
                    "DataNascimento     VARCHAR(20), " +
                    "Idade              INTEGER, " +
                    "CPF                VARCHAR(20), " +
                    "Identidade         VARCHAR(20), " +
                    "Sexo               VARCHAR(20), " +
                    "Naturaliade        VARCHAR(200), " +
                    "NaturaliadeUF      VARCHAR(10), " +
                    "EstadoCivil        VARCHAR(20), " +
                    "EstadoCivilId      VARCHAR(20), " +
                    "Religiao           VARCHAR(20), " +
                    "ReligiaoId         VARCHAR(20), " +
                    "FiliacaoPai        VARCHAR(200), " +
                    "FiliacaoMae        VARCHAR(200), " +
                    "Apelido            VARCHAR(200), " +
                    "Profissao          VARCHAR(200), " +
                    "LocalTrabalho      VARCHAR(200), " +
                    "Escolaridade       VARCHAR(50), " +
                    "Celular           VARCHAR(20), " +
                    "Telefone           VARCHAR(20), " +
                    "Email              VARCHAR(250), " +
                    "HoraContatoInicial   VARCHAR(20), " +
                    "HoraContatoFinal   VARCHAR(20), " +
                    "CasaPropria        VARCHAR(3), " +
                    "MesmoEnderecoCob   VARCHAR(3) DEFAULT 'SIM', " +
                    "EnderecoResLogra   VARCHAR(10), " +
                    "EnderecoRes        VARCHAR(200), " +
                    "NumeroRes          VARCHAR(10), " +
                    "QuadraRes          VARCHAR(10), " +
                    "LoteRes            VARCHAR(10), " +
                    "BairroRes          VARCHAR(200), " +
                    "BairroIdRes        VARCHAR(10), " +
                    "CepRes             VARCHAR(20), " +
                    "CidadeRes          VARCHAR(200), " +
                    "CidadeIdRes        VARCHAR(20), " +
                    "UFRes              VARCHAR(10), " +
                    "PontoReferenciaRes VARCHAR(200), " +
                    "EnderecoCobLogra   VARCHAR(10), " +
                    "EnderecoCob        VARCHAR(200), " +
                    "NumeroCob          VARCHAR(10), " +
                    "QuadraCob          VARCHAR(10), " +
                    "LoteCob            VARCHAR(10), " +
                    "ComplementoCob     VARCHAR(100), " +
                    "BairroCob          VARCHAR(200), " +
                    "BairroIdCob        VARCHAR(20), " +
                    "CepCob             VARCHAR(20), " +
                    "CidadeCob          VARCHAR(200), " +
                    "CidadeIdCob        VARCHAR(20), " +
                    "UFCob              VARCHAR(10), " +
                    "PontoReferenciaCob VARCHAR(200), " +
                    "PlanoId            VARCHAR(20), " +
                    "PlanoNome          VARCHAR(100), " +
                    "ValorPlano         DOUBLE, " +
                    "ValorAdicionais    DOUBLE, " +
                    "ValorTotal         DOUBLE, " +
                    "LocalDePagamento   VARCHAR(20), " +
                    "LocalDePagamentoId   VARCHAR(20), " +
                    "CobradorId         VARCHAR(20), " +
                    "Cobrador           VARCHAR(200), " +
                    "DiaRecebimento     INTEGER, " +
                    "FilialId           VARCHAR(10), " +
                    "Filial             VARCHAR(20), " +
                    "TipoVenda          VARCHAR(20), " +
                    "EmpresaTransferenciaId VARCHAR(20), " +
                    "EmpresaTransferencia VARCHAR(50), " +
                    "TaxasTransferidas      INTEGER, " +
                    "ValorOutraEmpresa      DOUBLE, " +
                    "MotivoTransferencia    VARCHAR(50), " +
                    "FamiliaId              VARCHAR(10), " +
                    "Familia                VARCHAR(100), " +
                    "CidadeAtendimentoFunerarioId VARCHAR(20), " +
                    "CidadeAtendimentoFunerario VARCHAR(200), " +
                    "Carencia           VARCHAR(10), " +
                    "ValorTaxadeAdesao DOUBLE, " +
                    "TipoPagamentoTaxaAdesao VARCHAR(20), " +
                    "ParcelasTaxasAdesao INTEGER, " +
                    "DataPrimeiraMensalidade    VARCHAR(50), " +
                    "LocalizacaoNoLocalDeVisita      VARCHAR(3) DEFAULT 'NAO', " +
                    " Longitude      VARCHAR(200), " +
                    "Latitude       VARCHAR(200), " +
                    "CelularWhats   VARCHAR(3), " +
                    "TelefoneWhats  VARCHAR(3), " +
                    "Instagram    VARCHAR(50), " +
                    "FaceBook    VARCHAR(50), " +
                    "Status         VARCHAR(50), " +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO', " +
                    "Indicacao          VARCHAR(3) DEFAULT 'NAO', " +
                    "IndicacaoNome      VARCHAR(50), " +
                    "Assinatura         VARCHAR(3) DEFAULT 'NAO', " +
                    "Alfabetizado       VARCHAR(3) DEFAULT 'SIM', " +
                    "DataCarencia    VARCHAR(20), " +
                    "MotivoCarencia    VARCHAR(50), " +
                    "TipoContrato    VARCHAR(50), " +
                    "ArquivoFotoPrincipal    VARCHAR(50), " +
                    "Alertas    VARCHAR(10000), " +
                    "VersaoAPP    VARCHAR(10), " +
                    "LocalVendaId    VARCHAR(30), " +
                    "LocalVenda    VARCHAR(30), " +
                    "CpfConsultado    VARCHAR(3)  DEFAULT 'NAO'," +
                    "CpfConsultadoResultado    VARCHAR(30), " +
                    "Fim            VARCHAR(20) " +
                    ")");

            // Every column except id and Validade is VARCHAR, including ValorPlano, so those
            // values compare as text: '100' sorts before '20'. The 200000 length on Dependentes
            // and Mensalidades is not checked; the connection's maximum string length is the real
            // cap. Validade is DATE, which gives NUMERIC affinity: number-like text is stored as a
            // number and other text stays text.
            db.execSQL("CREATE TABLE IF NOT EXISTS associados ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "ClienteId          VARCHAR(200), " +
                    "MatriculaId        VARCHAR(200), " +
                    "Cliente            VARCHAR(200), " +
                    "Endereco           VARCHAR(200), " +
                    "Bairro             VARCHAR(200), " +
                    "Cidade             VARCHAR(200), " +
                    "Telefone           VARCHAR(200), " +
                    "Telefone2          VARCHAR(200), " +
                    "DataUltimoPagto    VARCHAR(200), " +
                    "Plano              VARCHAR(200), " +
                    "ValorPlano         VARCHAR(200), " +
                    "Longitude          VARCHAR(200), " +
                    "Latitude           VARCHAR(200), " +
                    "Dependentes        VARCHAR(200000), " +
                    "Mensalidades       VARCHAR(200000), " +
                    "Validade           DATE, " +
                    "DataContrato       VARCHAR(200), " +
                    "Situacao           VARCHAR(200) " +
                    ")");

            // An insert that omits Situacao and StatusEnvio gets 'EM ABERTO' and 'AGUARDANDO
            // CADASTRO'. No constraint relates ValorRecebido to ValorTitulo. The date and hour
            // columns are VARCHAR, so ordering by them follows calendar order only when the text
            // is written year first.
            db.execSQL("CREATE TABLE IF NOT EXISTS adesaoporvenda ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "VendaId            VARCHAR(50), " +
                    "TituloId            VARCHAR(50), " +
                    "VendedorId         VARCHAR(50), " +
                    "ClienteId          VARCHAR(50), " +
                    "Tipo               VARCHAR(50), " +
                    "DataEmissao        VARCHAR(50), " +
                    "DataVencimento     VARCHAR(50), " +
                    "DescricaoVencimento VARCHAR(50), " +
                    "DataPagto          VARCHAR(50), " +
                    "HoraPagto          VARCHAR(50), " +
                    "ValorTitulo        DOUBLE, " +
                    "ValorRecebido      DOUBLE, " +
                    "TipoPagamento      VARCHAR(50), " +
                    "TxID               VARCHAR(50), " +
                    "Parcela            INTEGER, " +
                    "Situacao           VARCHAR(50) DEFAULT 'EM ABERTO', " +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO' " +
                    ")");

            // Idade is VARCHAR(20) here, unlike the INTEGER Idade of vendacadastro, so ordering by
            // it is textual: '9' sorts after '10'. No FOREIGN KEY is declared on VendaId. SQLite
            // therefore neither checks it against vendacadastro nor removes these rows when a
            // vendacadastro row is deleted.
            db.execSQL("CREATE TABLE IF NOT EXISTS dependentes ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "VendaId            VARCHAR(50), " +
                    "Classificacao      INTEGER, " +
                    "Tipo               VARCHAR(20) DEFAULT 'DEPENDENTE', " +
                    "Dependente         VARCHAR(200), " +
                    "Parentesco         VARCHAR(200), " +
                    "ParentescoId       VARCHAR(200), " +
                    "CPF                VARCHAR(200), " +
                    "Identidade         VARCHAR(200), " +
                    "Sexo               VARCHAR(200), " +
                    "EstadoCivil        VARCHAR(200), " +
                    "EstadoCivilId      VARCHAR(200), " +
                    "Adicional          VARCHAR(200), " +
                    "AdicionalId        VARCHAR(200), " +
                    "Situacao           VARCHAR(200), " +
                    "Nascimento         VARCHAR(200), " +
                    "Idade              VARCHAR(20), " +
                    "CategoriaId        VARCHAR(200), " +
                    "Categoria          VARCHAR(200), " +
                    "ValorAdicional     DOUBLE, " +
                    "SegundoTitular     VARCHAR(3) DEFAULT 'NAO', " +
                    "DependenteExtra    VARCHAR(3) DEFAULT 'NAO', " +
                    "DataCarencia       VARCHAR(20), " +
                    "Raca               VARCHAR(45), " +
                    "Especie               VARCHAR(45), " +
                    "Cor               VARCHAR(45), " +
                    "Peso               DOUBLE, " +
                    "StatusEnvio        VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO' " +
                    ")");

            // bairroid is text, so a lookup by it compares strings: '07' does not equal '7'.
            db.execSQL("CREATE TABLE IF NOT EXISTS bairros ( id INTEGER PRIMARY KEY AUTOINCREMENT, bairroid    VARCHAR(10), bairro      VARCHAR(100), cidade      VARCHAR(100), CobradorId  VARCHAR(100), clientes    VARCHAR(100) )");

            // DiaBase is VARCHAR(2), but SQLite stores longer text in it unchanged, so the
            // declared length gives no check.
            db.execSQL("CREATE TABLE IF NOT EXISTS cidades ( id INTEGER PRIMARY KEY AUTOINCREMENT, cidadeid       VARCHAR(50), cidade         VARCHAR(200), Estado         VARCHAR(20), DiaBase        VARCHAR(2), CobradorId     VARCHAR(10), FilialId       VARCHAR(10) )");

            // CobradorId is text, so matching it against the CobradorId of other tables is a
            // string comparison.
            db.execSQL("CREATE TABLE IF NOT EXISTS areas ( id INTEGER PRIMARY KEY AUTOINCREMENT, areaId VARCHAR(50), area   VARCHAR(200), CobradorId   VARCHAR(10) )");

            // Carencia, IdadeMaxima, MaximoDependentes and ParcelaAdesao are INTEGER, Kilometragem
            // is text, and the two values are REAL. DescricaoBeneficios keeps text beyond 10000
            // characters untruncated.
            db.execSQL("CREATE TABLE IF NOT EXISTS planos ( id INTEGER PRIMARY KEY AUTOINCREMENT, planoid        VARCHAR(50), NomePlano      VARCHAR(150), ValorPlano     DOUBLE, ValorAdesao     DOUBLE, Carencia       INTEGER, Kilometragem   VARCHAR(100), IdadeMaxima    INTEGER, MaximoDependentes   INTEGER, ParcelaAdesao   INTEGER, DescricaoBeneficios   VARCHAR(10000) )");

            // id is INTEGER PRIMARY KEY without AUTOINCREMENT. An insert that omits id gets one
            // more than the largest id present, so with rows 1 to 3, deleting 3 and inserting
            // gives 3 again. An insert that supplies an existing id fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS planoporregional ( id INTEGER PRIMARY KEY, planoid        VARCHAR(50), FilialId      VARCHAR(150) )");

            // Same id rule as planoporregional. Idade is INTEGER and Valor REAL, so comparisons on
            // them are numeric.
            db.execSQL("CREATE TABLE IF NOT EXISTS planoporparentesco ( id INTEGER PRIMARY KEY, PlanoId        VARCHAR(50), ParentescoId   VARCHAR(20), Parentesco     VARCHAR(50), Idade          INTEGER , Tipo           VARCHAR(50), CategoriaId    VARCHAR(150), Valor          DOUBLE )");

            // TipoAdicional is free text with no constraint on its values.
            db.execSQL("CREATE TABLE IF NOT EXISTS adicional ( id INTEGER PRIMARY KEY AUTOINCREMENT, AdicionalId        VARCHAR(50), Adicional      VARCHAR(150), ValorAdicional     DOUBLE, TipoAdicional   VARCHAR(100) )");

            // Same id rule as planoporregional; the VARCHAR(10) and VARCHAR(5) lengths are not
            // checked.
            db.execSQL("CREATE TABLE IF NOT EXISTS adicionalporregional ( id INTEGER PRIMARY KEY, AdicionalId        VARCHAR(10), FilialId      VARCHAR(5) )");

            // An omitted Quantidade becomes 1 and an omitted StatusEnvio becomes 'AGUARDANDO
            // CADASTRO'. No column stores ValorAdicional times Quantidade, so a total such as 2 ×
            // 15.0 = 30.0 must be computed when read.
            db.execSQL("CREATE TABLE IF NOT EXISTS adicionalporvenda ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "AdicionalId        VARCHAR(50), " +
                    "VendaId            VARCHAR(50), " +
                    "Adicional          VARCHAR(50), " +
                    "ValorAdicional     DOUBLE, " +
                    "Tipo               VARCHAR(50), " +
                    "Quantidade         INTEGER  DEFAULT 1, " +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO' " +
                    ")");

            // Nivel becomes 1 when an insert leaves it out.
            db.execSQL("CREATE TABLE IF NOT EXISTS parentesco ( id INTEGER PRIMARY KEY AUTOINCREMENT, parentescoid VARCHAR(50), parentesco   VARCHAR(100), Nivel   INTEGER  DEFAULT 1 )");

            // Key-and-label table of the same shape as religiao below, with AUTOINCREMENT ids.
            db.execSQL("CREATE TABLE IF NOT EXISTS estadocivil ( id INTEGER PRIMARY KEY AUTOINCREMENT, estadocivilid VARCHAR(50), estadocivil   VARCHAR(100) )");

            db.execSQL("CREATE TABLE IF NOT EXISTS religiao ( id INTEGER PRIMARY KEY AUTOINCREMENT, religiaoid VARCHAR(50), religiao   VARCHAR(100) )");

            // CNPJ and the phone columns are text, so leading zeros in them are kept.
            db.execSQL("CREATE TABLE IF NOT EXISTS filiais ( id INTEGER PRIMARY KEY AUTOINCREMENT, FilialId VARCHAR(50), Filial   VARCHAR(100), CNPJ   VARCHAR(100), Telefone   VARCHAR(100), CelularAtendimento  VARCHAR(100), Endereco   VARCHAR(100), Bairro   VARCHAR(100), Cidade   VARCHAR(100) )");

            // latitude and longitude are text, so numeric comparison on them needs a CAST. The
            // VARCHAR(5) on clienteid is not checked.
            db.execSQL("CREATE TABLE IF NOT EXISTS gpscliente ( id INTEGER PRIMARY KEY AUTOINCREMENT, clienteid    VARCHAR(5), latitude    VARCHAR(255), longitude     VARCHAR(255), " +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO' " +
                    ")");
            // vendedorid, SupervisorId and CoordenadorId are text, so equality with the same-named
            // columns of vendacadastro is a string comparison.
            db.execSQL("CREATE TABLE IF NOT EXISTS vendedor ( id INTEGER PRIMARY KEY AUTOINCREMENT, vendedorid     VARCHAR(5), vendedor       VARCHAR(100), telefone       VARCHAR(100), endereco       VARCHAR(200), filialid       VARCHAR(200), filial       VARCHAR(200), SupervisorId   VARCHAR(200), CoordenadorId       VARCHAR(200) )");

            // SQLite table names are case-insensitive, so this table is also reached as
            // cobradores.
            db.execSQL("CREATE TABLE IF NOT EXISTS Cobradores ( id INTEGER PRIMARY KEY AUTOINCREMENT, CobradorId VARCHAR(50), Cobrador   VARCHAR(200) )");

            db.execSQL("CREATE TABLE IF NOT EXISTS funeraria ( id INTEGER PRIMARY KEY AUTOINCREMENT, FunerariaId      VARCHAR(200), funeraria      VARCHAR(200) )");

            // SQLite keeps table and column names apart, so this table and the LocalVenda column
            // of vendacadastro coexist.
            db.execSQL("CREATE TABLE IF NOT EXISTS LocalVenda ( id INTEGER PRIMARY KEY AUTOINCREMENT, LocalVendaId      VARCHAR(200), LocalVenda      VARCHAR(200) )");

            // No UNIQUE constraint is declared, so inserting the same usuario twice stores two
            // rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS usuarios ( id INTEGER PRIMARY KEY AUTOINCREMENT, usuarioid      VARCHAR(10), usuario        VARCHAR(200), senha          VARCHAR(200), permissao      VARCHAR(200) )");

            // StatusEnvio defaults to 'AGUARDANDO ENVIO' here, not 'AGUARDANDO CADASTRO' as in
            // vendacadastro, so a query for one literal misses new rows of the other. Atendido,
            // Realizado and Reagendado are VARCHAR(3) text columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS visitavendas ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "VendaId            VARCHAR(50), " +
                    "VendedorId         VARCHAR(200), " +
                    "Cidade             VARCHAR(200), " +
                    "CidadeId           VARCHAR(200), " +
                    "Cep                VARCHAR(200), " +
                    "Bairro             VARCHAR(200), " +
                    "RegiaoId           VARCHAR(200), " +
                    "Data               DATE, " +
                    "DataString         VARCHAR(200), " +
                    "Hora               DATA, " +
                    "Nome               VARCHAR(200), " +
                    "Latitude           VARCHAR(200), " +
                    "Longitude          VARCHAR(200), " +
                    "Atendido           VARCHAR(3), " +
                    "Realizado          VARCHAR(3), " +
                    "Motivo             VARCHAR(200), " +
                    "Probabilidade      VARCHAR(200), " +
                    "Precontrato        VARCHAR(200), " +
                    "Funeraria          VARCHAR(200), " +
                    "FunerariaId        VARCHAR(200), " +
                    "SatisfacaoConcorrente  VARCHAR(2), " +
                    "localpgto          VARCHAR(200), " +
                    "Reagendado         VARCHAR(3), " +
                    "agendavisitadata   VARCHAR(200), " +
                    "status             VARCHAR(200), " +
                    "StatusEnvio        VARCHAR(50) DEFAULT 'AGUARDANDO ENVIO' " +
                    ")");

            // Omitted columns get Status 'AGUARDANDO RETORNO', StatusEnvio 'AGUARDANDO ENVIO' and
            // TelefoneWhats 'NAO'. Data and DataRetorno are text, so ordering by them is string
            // order.
            db.execSQL("CREATE TABLE IF NOT EXISTS agendavisita ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "AgendamentoId      VARCHAR(20), " +
                    "VendedorId         VARCHAR(200), " +
                    "Bairro             VARCHAR(200), " +
                    "Cidade             VARCHAR(200), " +
                    "CidadeId           VARCHAR(200), " +
                    "Cep                VARCHAR(200), " +
                    "Data               VARCHAR(200), " +
                    "Nome               VARCHAR(200), " +
                    "Telefone           VARCHAR(200), " +
                    "TelefoneWhats      VARCHAR(3) DEFAULT 'NAO' , " +
                    "Latitude           VARCHAR(200), " +
                    "Longitude          VARCHAR(200), " +
                    "Endereco           VARCHAR(200), " +
                    "Motivo             VARCHAR(200), " +
                    "Probabilidade      VARCHAR(200), " +
                    "DataRetorno        VARCHAR(200), " +
                    "ResultadoRetorno   VARCHAR(200), " +
                    "Status        VARCHAR(200) DEFAULT 'AGUARDANDO RETORNO' ," +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO ENVIO' " +
                    ")");

            // Time of day is two INTEGER columns with no date column. Ordering by hora then minuto
            // puts 9:05 before 10:00, which text would reverse, and rows from different days
            // differ only by id.
            db.execSQL("CREATE TABLE IF NOT EXISTS rota ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "hora           INTEGER, " +
                    "minuto         INTEGER, " +
                    "longitude      VARCHAR(200), " +
                    "latitude       VARCHAR(200), " +
                    "tipo           VARCHAR(200), " +
                    "vendedorid     VARCHAR(200), " +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO' " +
                    ")");

            // No defaults and no status column; all three value columns are free text.
            db.execSQL("CREATE TABLE IF NOT EXISTS motivo ( id INTEGER PRIMARY KEY AUTOINCREMENT, local          VARCHAR(200), motivo         VARCHAR(250), chama          VARCHAR(200) )");

            // StatusEnvioArquivo and StatusEnvio both default to 'AGUARDANDO CADASTRO' but are
            // separate, so a row can change one without the other. Nothing limits a VendaId to one
            // row whose Principal is 'SIM'.
            db.execSQL("CREATE TABLE IF NOT EXISTS fotosporvenda ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "VendaId            VARCHAR(200), " +
                    "VendedorId         VARCHAR(200), " +
                    "PrevendaId         VARCHAR(250), " +
                    "TipoFoto           VARCHAR(250), " +
                    "Arquivo            VARCHAR(250), " +
                    "CaminhoArquivo     VARCHAR(250), " +
                    "DependenteId       VARCHAR(50), " +
                    "Principal          VARCHAR(3) DEFAULT 'NAO', " +
                    "Obrigatoria        VARCHAR(3) DEFAULT 'NAO', " +
                    "StatusEnvioArquivo    VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO', " +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO CADASTRO' " +
                    ")");

            // Mes and Ano are text, while Sequencia is INTEGER and orders numerically, so 2 comes
            // before 10.
            db.execSQL("CREATE TABLE IF NOT EXISTS datatitulos ( id INTEGER PRIMARY KEY AUTOINCREMENT, Mes            VARCHAR(200), Ano            VARCHAR(200), DataVencimento         DATE, Sequencia          INTEGER )");

            // id has no AUTOINCREMENT, so a supplied id is kept as given. Sequencia, Meta and
            // Posicao are INTEGER.
            db.execSQL("CREATE TABLE IF NOT EXISTS metas ( id INTEGER PRIMARY KEY, TipoMeta       VARCHAR(50), TipoCalculo    VARCHAR(50), Sequencia      INTEGER, Meta           INTEGER, Posicao        INTEGER )");

            // Descricao keeps text longer than its declared 10000 characters in full. Without
            // AUTOINCREMENT, ids omitted on insert still rise with each row unless the highest row
            // is deleted.
            db.execSQL("CREATE TABLE IF NOT EXISTS log ( " +
                    "id INTEGER PRIMARY KEY, " +
                    "Tipo           VARCHAR(50), " +
                    "Data       VARCHAR(50), " +
                    "Hora       VARCHAR(50), " +
                    "Descricao           VARCHAR(10000) " +
                    ")");

            // Key-and-label table whose plain INTEGER PRIMARY KEY follows the planoporregional
            // rule.
            db.execSQL("CREATE TABLE IF NOT EXISTS LocalPagamento ( id INTEGER PRIMARY KEY, LocalPagamentoId           VARCHAR(50), LocalPagamento       VARCHAR(50) )");

            // CategoriaId is text, so equality with the CategoriaId columns of dependentes and
            // planoporparentesco compares strings.
            db.execSQL("CREATE TABLE IF NOT EXISTS Categorias ( id INTEGER PRIMARY KEY, CategoriaId           VARCHAR(50), Categoria           VARCHAR(50), Valor       DOUBLE )");

            // An insert that omits them gets ContratoRealizado 'NAO' and StatusEnvio 'AGUARDANDO
            // ENVIO'. The 50 and 500 lengths on Resultado and ResultadoTx are not enforced.
            db.execSQL("CREATE TABLE IF NOT EXISTS ConsultadeDados ( " +
                    "id INTEGER PRIMARY KEY, " +
                    "TipoConsultas      VARCHAR(50), " +
                    "Data               VARCHAR(50), " +
                    "Hora               VARCHAR(50), " +
                    "VendedorId         VARCHAR(50), " +
                    "Cpf                VARCHAR(50), " +
                    "Resultado          VARCHAR(50), " +
                    "ResultadoTx        VARCHAR(500), " +
                    "ContratoRealizado  VARCHAR(50) DEFAULT 'NAO', " +
                    "longitude          VARCHAR(200), " +
                    "latitude           VARCHAR(200), " +
                    "StatusEnvio    VARCHAR(50) DEFAULT 'AGUARDANDO ENVIO' " +
                    ")");

            // This is the last statement in the try, so the table exists only if every statement
            // before it succeeded.
            db.execSQL("CREATE TABLE IF NOT EXISTS Familia ( id INTEGER PRIMARY KEY, FamiliaId      VARCHAR(50), Familia        VARCHAR(150) )");
        } catch (Exception e) {
            // System.out output goes to logcat on Android. The exception is not rethrown, so
            // getWritableDatabase still returns a database even when some tables were not created.
            System.out.println("Erro Bando de dados " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replays the whole onCreate script against the existing file: IF NOT EXISTS skips the
        // tables it already has and creates the missing ones. None of its statements drops or
        // alters a table, so existing rows are kept and an existing table gets no new column. Any
        // error raised stays inside the catch in onCreate.
        onCreate(db);
    }
}
