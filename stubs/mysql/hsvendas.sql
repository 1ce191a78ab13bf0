-- Stands in for the company's MySQL database `hsvendas`, the one Utilitarios.DBConection().CON(...)
-- opens. Only the tables, view and columns that the app's JDBC code reads or writes are here
-- (Conexao_Cargadedados, Conexao_Cargadedados_GoldSystem, Services/EnvioDados, Consulta_Cpf,
-- Negociacao_BaixarDados, Menu). Schema only, no rows. Safe to load again: tables are created only
-- when missing and the view is replaced.
--
-- The app binds every value with setString. Numbers and dates therefore arrive as text: yyyy-MM-dd
-- when the app passed them through ConverterDataParaMySql, HH:mm or HH:mm:ss for times. Several
-- columns that are used unqualified in the joined SELECTs exist in one table only, so that those
-- queries are not ambiguous.

-- ---------------------------------------------------------------------------------------------
-- Read by the app: login, registration and the data load
-- ---------------------------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS tblfilial (
    FilialId           INT NOT NULL AUTO_INCREMENT,
    Filial             VARCHAR(100),
    CNPJ               VARCHAR(20),
    Telefone           VARCHAR(20),
    CelularAtendimento VARCHAR(20),
    Endereco           VARCHAR(200),
    Bairro             VARCHAR(100),
    Cidade             VARCHAR(100),
    PRIMARY KEY (FilialId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Login: ChaveAcesso + SenhaAcesso of an employee whose cargo is 'VENDEDOR'.
CREATE TABLE IF NOT EXISTS tblfuncionarios (
    FuncionarioId   INT NOT NULL AUTO_INCREMENT,
    Funcionario     VARCHAR(200),
    Abreviacao      VARCHAR(50),
    Endereco        VARCHAR(200),
    Celular         VARCHAR(20),
    FilialId        INT,
    AcessoRegionais VARCHAR(255),
    ChaveAcesso     VARCHAR(50),
    SenhaAcesso     VARCHAR(100),
    PRIMARY KEY (FuncionarioId),
    UNIQUE KEY uk_funcionarios_chave (ChaveAcesso)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblfuncionarios_cargo (
    FuncionarioId INT NOT NULL,
    Cargo         VARCHAR(50) NOT NULL,
    PRIMARY KEY (FuncionarioId, Cargo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row per installed app. The app inserts it with Status 'AGUARDANDO' and afterwards only
-- updates VersaoApp, DataLogin and HoraLogin; Menu reads Status. Only the company changes Status.
CREATE TABLE IF NOT EXISTS tblaplicativos (
    Id             INT NOT NULL AUTO_INCREMENT,
    AplicativoId   VARCHAR(100) NOT NULL,
    FuncionarioId  INT,
    TipoAplicativo VARCHAR(20),
    DataLogin      DATE,
    HoraLogin      TIME,
    VersaoApp      VARCHAR(20),
    Status         VARCHAR(20) NOT NULL DEFAULT 'AGUARDANDO',
    PRIMARY KEY (Id),
    UNIQUE KEY uk_aplicativos_aplicativo (AplicativoId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblcidade (
    id         INT NOT NULL AUTO_INCREMENT,
    cidade     VARCHAR(100),
    FilialId   INT,
    CobradorId INT,
    DiaBase    TINYINT,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblbairros (
    bairroid   INT NOT NULL AUTO_INCREMENT,
    bairro     VARCHAR(100),
    cidade     VARCHAR(100),
    CobradorId INT,
    PRIMARY KEY (bairroid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblplano (
    planoid              INT NOT NULL AUTO_INCREMENT,
    Plano                VARCHAR(150),
    ValorPlano           DECIMAL(10,2),
    ValorEntrada         DECIMAL(10,2),
    DiasCarenciaInclusao INT,
    Kilometragem         VARCHAR(100),
    IdadeMaxima          INT,
    MaximoDependentes    INT,
    QuantidadeParcelas   INT,
    DescricaoBeneficios  TEXT,
    Situacao             VARCHAR(20),
    PRIMARY KEY (planoid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblplanoporregional (
    planoid  INT NOT NULL,
    FilialId INT NOT NULL,
    PRIMARY KEY (planoid, FilialId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tbladicional (
    AdicionalId    INT NOT NULL AUTO_INCREMENT,
    Descricao      VARCHAR(150),
    ValorAdicional DECIMAL(10,2),
    Status         VARCHAR(20),
    PRIMARY KEY (AdicionalId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tbladicionalporfilial (
    AdicionalId INT NOT NULL,
    FilialId    INT NOT NULL,
    PRIMARY KEY (AdicionalId, FilialId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Due dates offered for titles. The app compares DataVencimento as yyyy-MM-dd text, which is how
-- a DATE reads through getString.
CREATE TABLE IF NOT EXISTS tbldatatitulos (
    DataVencimento DATE NOT NULL,
    Mes            VARCHAR(20),
    Ano            SMALLINT,
    Sequencia      INT,
    PRIMARY KEY (DataVencimento)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tbllocalvenda (
    LocalVendaId INT NOT NULL AUTO_INCREMENT,
    LocalVenda   VARCHAR(100),
    PRIMARY KEY (LocalVendaId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblfunerarias (
    id        INT NOT NULL AUTO_INCREMENT,
    funeraria VARCHAR(200),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblfuncionarios_metas (
    FuncionarioId INT NOT NULL,
    TipoMeta      VARCHAR(50) NOT NULL,
    Sequencia     INT NOT NULL,
    TipoCalculo   VARCHAR(50),
    Meta          INT,
    PRIMARY KEY (FuncionarioId, TipoMeta, Sequencia)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Read by the GoldSystem data load: its PlanoId, ParentescoId and CategoriaId are GoldSystem codes.
CREATE TABLE IF NOT EXISTS tblplano_parentesco (
    Id           INT NOT NULL AUTO_INCREMENT,
    PlanoId      VARCHAR(20),
    ParentescoId VARCHAR(20),
    Parentesco   VARCHAR(50),
    Idade        INT,
    Tipo         VARCHAR(50),
    CategoriaId  VARCHAR(20),
    Valor        DECIMAL(10,2),
    PRIMARY KEY (Id),
    KEY ix_plano_parentesco_plano (PlanoId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Read by the app: associates, for the CPF lookup and the negotiation lists
-- ---------------------------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS tblcobrador (
    CobradorId INT NOT NULL AUTO_INCREMENT,
    tipo       VARCHAR(30),
    PRIMARY KEY (CobradorId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Consulta_Cpf binds Cpf with digits only.
CREATE TABLE IF NOT EXISTS tblcliente (
    ClienteId             INT NOT NULL AUTO_INCREMENT,
    MatriculaId           VARCHAR(20),
    Cliente               VARCHAR(200),
    Cpf                   VARCHAR(14),
    EnderecoCompleto      VARCHAR(255),
    Bairro                VARCHAR(100),
    Cidade                VARCHAR(100),
    Telefone              VARCHAR(20),
    FoneContato           VARCHAR(20),
    Longitude             VARCHAR(50),
    Latitude              VARCHAR(50),
    planoid               INT,
    CobradorId            INT,
    DataContrato          DATE,
    DataUltimoRecebimento DATE,
    Situacao              VARCHAR(30),
    PRIMARY KEY (ClienteId),
    KEY ix_cliente_cidade (Cidade, Situacao),
    KEY ix_cliente_cpf (Cpf)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tbldependente (
    DependenteId INT NOT NULL AUTO_INCREMENT,
    ClienteId    INT NOT NULL,
    Dependente   VARCHAR(200),
    Cpf          VARCHAR(14),
    PRIMARY KEY (DependenteId),
    KEY ix_dependente_cliente (ClienteId),
    KEY ix_dependente_cpf (Cpf)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Monthly titles of an associate; an unpaid one has Situacao 'EM ABERTO'.
CREATE TABLE IF NOT EXISTS tbltitulo (
    TituloId       INT NOT NULL AUTO_INCREMENT,
    ClienteId      INT NOT NULL,
    DataVencimento DATE,
    Situacao       VARCHAR(20),
    PRIMARY KEY (TituloId),
    KEY ix_titulo_cliente (ClienteId, Situacao)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Number of open titles per associate. A title under negotiation no longer has Situacao
-- 'EM ABERTO', so it is not counted. Negociacao_BaixarDados LEFT JOINs this on ClienteId and reads
-- IFNULL(ContarDeTituloId, 0).
CREATE OR REPLACE VIEW vw_soma_titulosemabertoporassociado_semnegociacao AS
    SELECT tbltitulo.ClienteId, COUNT(tbltitulo.TituloId) AS ContarDeTituloId
    FROM tbltitulo
    WHERE tbltitulo.Situacao = 'EM ABERTO'
    GROUP BY tbltitulo.ClienteId;

-- ---------------------------------------------------------------------------------------------
-- Written by the app's upload (EnviaDados). All but tblvendas_adicionaisporvenda use INSERT IGNORE:
-- the unique keys below make a row that was already sent be skipped.
-- ---------------------------------------------------------------------------------------------

-- VendaId is built on the phone from VendedorId, date and the local id. Status is never written by
-- the app; the company sets it (e.g. 'TRANSFERIDO') and the transfer check reads it.
CREATE TABLE IF NOT EXISTS tblvendas_associado (
    VendaId                      VARCHAR(50) NOT NULL,
    VendedorId                   VARCHAR(50),
    Vendedor                     VARCHAR(200),
    SupervisorId                 VARCHAR(50),
    Data                         DATE,
    Hora                         TIME,
    PreContrato                  VARCHAR(50),
    Titular                      VARCHAR(200),
    DataNascimento               DATE,
    CPF                          VARCHAR(20),
    Identidade                   VARCHAR(50),
    Sexo                         VARCHAR(20),
    Naturaliade                  VARCHAR(200),
    NaturaliadeUF                VARCHAR(10),
    EstadoCivil                  VARCHAR(50),
    EstadoCivilId                VARCHAR(20),
    Religiao                     VARCHAR(50),
    ReligiaoId                   VARCHAR(20),
    Escolaridade                 VARCHAR(50),
    FiliacaoPai                  VARCHAR(200),
    FiliacaoMae                  VARCHAR(200),
    Apelido                      VARCHAR(200),
    Profissao                    VARCHAR(200),
    Celular                      VARCHAR(20),
    CelularWhats                 VARCHAR(10),
    Telefone                     VARCHAR(20),
    TelefoneWhats                VARCHAR(10),
    Email                        VARCHAR(250),
    Instagram                    VARCHAR(100),
    HoraContatoInicial           VARCHAR(20),
    HoraContatoFinal             VARCHAR(20),
    CasaPropria                  VARCHAR(10),
    EnderecoCompleto             VARCHAR(300),
    EnderecoCobLogra             VARCHAR(20),
    EnderecoCob                  VARCHAR(200),
    NumeroCob                    VARCHAR(20),
    QuadraCob                    VARCHAR(20),
    LoteCob                      VARCHAR(20),
    ComplementoCob               VARCHAR(100),
    BairroIdCob                  VARCHAR(20),
    BairroCob                    VARCHAR(200),
    CidadeIdCob                  VARCHAR(20),
    CidadeCob                    VARCHAR(200),
    UFCob                        VARCHAR(10),
    CepCob                       VARCHAR(20),
    PontoReferenciaCob           VARCHAR(200),
    EnderecoResLogra             VARCHAR(20),
    EnderecoRes                  VARCHAR(200),
    BairroIdRes                  VARCHAR(20),
    BairroRes                    VARCHAR(200),
    CidadeIdRes                  VARCHAR(20),
    CidadeRes                    VARCHAR(200),
    UFRes                        VARCHAR(10),
    CepRes                       VARCHAR(20),
    PlanoId                      VARCHAR(20),
    PlanoNome                    VARCHAR(150),
    ValorPlano                   DECIMAL(10,2),
    ValorAdicionais              DECIMAL(10,2),
    ValorTotal                   DECIMAL(10,2),
    LocalDePagamentoId           VARCHAR(20),
    LocalDePagamento             VARCHAR(50),
    DiaRecebimento               INT,
    CobradorId                   VARCHAR(20),
    Cobrador                     VARCHAR(200),
    FilialId                     VARCHAR(20),
    Filial                       VARCHAR(100),
    TipoVenda                    VARCHAR(20),
    EmpresaTransferenciaId       VARCHAR(20),
    EmpresaTransferencia         VARCHAR(100),
    TaxasTransferidas            INT,
    ValorOutraEmpresa            DECIMAL(10,2),
    MotivoTransferencia          VARCHAR(100),
    FamiliaId                    VARCHAR(20),
    Familia                      VARCHAR(100),
    CidadeAtendimentoFunerarioId VARCHAR(20),
    CidadeAtendimentoFunerario   VARCHAR(200),
    Carencia                     VARCHAR(20),
    DataCarencia                 DATE,
    MotivoCarencia               VARCHAR(100),
    ValorTaxadeAdesao            DECIMAL(10,2),
    TipoPagamentoTaxaAdesao      VARCHAR(20),
    ParcelasTaxasAdesao          INT,
    DataPrimeiraMensalidade      DATE,
    Longitude                    VARCHAR(50),
    Latitude                     VARCHAR(50),
    LocalizacaoNoLocalDeVisita   VARCHAR(10),
    Indicacao                    VARCHAR(10),
    IndicacaoNome                VARCHAR(100),
    TipoContrato                 VARCHAR(50),
    ArquivoFotoPrincipal         VARCHAR(250),
    VersaoAPP                    VARCHAR(20),
    LocalVendaId                 VARCHAR(30),
    LocalVenda                   VARCHAR(100),
    Alertas                      TEXT,
    CpfConsultado                VARCHAR(10),
    CpfConsultadoResultado       VARCHAR(50),
    Status                       VARCHAR(20) NOT NULL DEFAULT 'ENVIADO',
    PRIMARY KEY (VendaId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Classificacao numbers the dependents of one sale 1, 2, 3... PET rows fill Idade..Tipo instead of
-- the document columns; the other rows leave Tipo out.
CREATE TABLE IF NOT EXISTS tblvendas_dependentes (
    Id             INT NOT NULL AUTO_INCREMENT,
    VendaId        VARCHAR(50),
    Classificacao  INT,
    Tipo           VARCHAR(20) NOT NULL DEFAULT 'DEPENDENTE',
    Dependente     VARCHAR(200),
    Parentesco     VARCHAR(200),
    ParentescoId   VARCHAR(50),
    CategoriaId    VARCHAR(50),
    CPF            VARCHAR(20),
    Identidade     VARCHAR(50),
    Sexo           VARCHAR(20),
    EstadoCivil    VARCHAR(50),
    EstadoCivilId  VARCHAR(50),
    Nascimento     DATE,
    SegundoTitular VARCHAR(10),
    Idade          VARCHAR(20),
    Raca           VARCHAR(45),
    Especie        VARCHAR(45),
    Cor            VARCHAR(45),
    Peso           DECIMAL(8,2),
    PRIMARY KEY (Id),
    UNIQUE KEY uk_vendas_dependentes (VendaId, Classificacao)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Plain INSERT, so no unique key: RegistroId is the phone's local row id, which repeats across
-- phones.
CREATE TABLE IF NOT EXISTS tblvendas_adicionaisporvenda (
    Id             INT NOT NULL AUTO_INCREMENT,
    RegistroId     INT,
    VendaId        VARCHAR(50),
    AdicionalId    VARCHAR(50),
    Adicional      VARCHAR(150),
    ValorAdicional DECIMAL(10,2),
    Tipo           VARCHAR(50),
    PRIMARY KEY (Id),
    KEY ix_vendas_adicionais_venda (VendaId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The phone itself treats VendaId + DataVencimento as one title (VendasGerarAdesao renumbers by it).
CREATE TABLE IF NOT EXISTS tblvendas_adesoes (
    Id             INT NOT NULL AUTO_INCREMENT,
    VendaId        VARCHAR(50),
    VendedorId     VARCHAR(50),
    Tipo           VARCHAR(50),
    Parcela        INT,
    DataEmissao    DATE,
    DataVencimento DATE,
    ValorTitulo    DECIMAL(10,2),
    ValorRecebido  DECIMAL(10,2),
    TipoPagamento  VARCHAR(50),
    Situacao       VARCHAR(50),
    DataPagto      DATE,
    HoraPagto      TIME,
    PRIMARY KEY (Id),
    UNIQUE KEY uk_vendas_adesoes (VendaId, Tipo, DataVencimento)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- RegistroId is the phone's local row id, so it is unique only together with the seller; Data and
-- Hora keep a reinstalled phone, whose ids start again at 1, from colliding with its old visits.
CREATE TABLE IF NOT EXISTS tblvendas_visitas (
    Id                    INT NOT NULL AUTO_INCREMENT,
    RegistroId            INT,
    VendedorId            VARCHAR(50),
    Data                  DATE,
    Hora                  TIME,
    Nome                  VARCHAR(200),
    Cidade                VARCHAR(200),
    Cep                   VARCHAR(20),
    Bairro                VARCHAR(200),
    RegiaoId              VARCHAR(50),
    Latitude              VARCHAR(50),
    Longitude             VARCHAR(50),
    Atendido              VARCHAR(10),
    Realizado             VARCHAR(10),
    Motivo                VARCHAR(200),
    Probabilidade         VARCHAR(50),
    Funeraria             VARCHAR(200),
    FunerariaId           VARCHAR(50),
    SatisfacaoConcorrente VARCHAR(10),
    localpgto             VARCHAR(200),
    Reagendado            VARCHAR(10),
    DataAgendamento       DATE,
    PRIMARY KEY (Id),
    UNIQUE KEY uk_vendas_visitas (VendedorId, RegistroId, Data, Hora)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblvendas_agendamento (
    Id            INT NOT NULL AUTO_INCREMENT,
    AgendamentoId VARCHAR(50),
    VendedorId    VARCHAR(50),
    Data          DATE,
    Nome          VARCHAR(200),
    Telefone      VARCHAR(20),
    TelefoneWhats VARCHAR(10),
    Endereco      VARCHAR(255),
    Bairro        VARCHAR(200),
    Cidade        VARCHAR(200),
    Cep           VARCHAR(20),
    Latitude      VARCHAR(50),
    Longitude     VARCHAR(50),
    Motivo        VARCHAR(200),
    Probabilidade VARCHAR(50),
    DataRetorno   DATE,
    PRIMARY KEY (Id),
    UNIQUE KEY uk_vendas_agendamento (VendedorId, AgendamentoId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tblvendas_fotos (
    Id        INT NOT NULL AUTO_INCREMENT,
    VendaId   VARCHAR(50),
    TipoFoto  VARCHAR(100),
    Arquivo   VARCHAR(250),
    Principal VARCHAR(10),
    PRIMARY KEY (Id),
    UNIQUE KEY uk_vendas_fotos (VendaId, TipoFoto, Arquivo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
