-- Stand-in for the GoldSystem SQL Server database: only the tables and columns HsVendas reads
-- (Conexao_Cargadedados_GoldSystem, Consulta_Cpf). Loaded into H2 (MODE=MSSQLServer) by
-- servidores.tds.ServidorSqlServer at start. No data rows: tests insert their own.

CREATE TABLE IF NOT EXISTS Vendedores (
  Codigo INT NOT NULL PRIMARY KEY,
  CPF VARCHAR(14),
  Nome VARCHAR(60),
  Telefone VARCHAR(20),
  Endereco VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS Cidades (
  Codigo INT NOT NULL PRIMARY KEY,
  Nome VARCHAR(60),
  UF VARCHAR(2)
);

CREATE TABLE IF NOT EXISTS Associados (
  Inscricao INT NOT NULL PRIMARY KEY,
  Cidade INT,
  Bairro VARCHAR(60),
  Cpf VARCHAR(14)
);

CREATE TABLE IF NOT EXISTS Dependentes (
  Inscricao INT NOT NULL,
  Cpf VARCHAR(14)
);

CREATE TABLE IF NOT EXISTS Areas (
  Codigo INT NOT NULL PRIMARY KEY,
  Descricao VARCHAR(60),
  Cobrador INT
);

CREATE TABLE IF NOT EXISTS Filiais (
  Codigo INT NOT NULL PRIMARY KEY,
  Empresa VARCHAR(100),
  CGC VARCHAR(18),
  Telefone VARCHAR(20),
  Endereco VARCHAR(100),
  Bairro VARCHAR(60),
  Cidade VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS SubGrupos (
  SubGrupo INT NOT NULL PRIMARY KEY,
  Descricao VARCHAR(60),
  Valor DECIMAL(10,2),
  CarenciaFuneralTitular INT,
  Quilometragem INT,
  Beneficio VARCHAR(2000),
  Ativo CHAR(1)
);

CREATE TABLE IF NOT EXISTS EstadoCivil (
  Codigo INT NOT NULL PRIMARY KEY,
  Descricao VARCHAR(30)
);

CREATE TABLE IF NOT EXISTS Parentesco (
  Grau INT NOT NULL PRIMARY KEY,
  Descricao VARCHAR(30)
);

CREATE TABLE IF NOT EXISTS Categorias (
  Categoria INT NOT NULL PRIMARY KEY,
  Descricao VARCHAR(60),
  Valor DECIMAL(10,2)
);

CREATE TABLE IF NOT EXISTS TipoCobranca (
  TipCobCodigo INT NOT NULL PRIMARY KEY,
  TipCobDescricao VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS Familia (
  Familia INT NOT NULL PRIMARY KEY,
  Descricao VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS Cobradores (
  Codigo INT NOT NULL PRIMARY KEY,
  Nome VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS TiposVenda (
  TipoVenda INT NOT NULL PRIMARY KEY,
  Descricao VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS Associados_Docs (
  Inscricao INT NOT NULL,
  SeqImagem INT NOT NULL,
  Imagem IMAGE,
  PRIMARY KEY (Inscricao, SeqImagem)
);
