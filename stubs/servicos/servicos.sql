-- Stand-in: schema of the data behind the stand-in web services (servidores.ServidorWeb), which
-- stands in for the company's and vendor's PHP web services, the Pix gateway, viacep and the
-- WhatsApp API that the app calls. Only the tables and columns those endpoints need.
CREATE DATABASE IF NOT EXISTS servicos CHARACTER SET utf8mb4;
USE servicos;

-- api_token accepted by each host of the PHP web services
CREATE TABLE IF NOT EXISTS tokensapi (
  Servidor VARCHAR(100) NOT NULL,
  Token VARCHAR(100) NOT NULL,
  PRIMARY KEY (Servidor, Token)
);

-- versaoapp.php: the newest version of each app (R.string.VersaoApp without dots)
CREATE TABLE IF NOT EXISTS versoesapp (
  NomeApp VARCHAR(30) NOT NULL PRIMARY KEY,
  VersaoApp INT NOT NULL
);

-- scripts.php (servidor-atualizacao and vendas-servidor): SQLite scripts per app
CREATE TABLE IF NOT EXISTS scriptsapp (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  NomeApp VARCHAR(30) NOT NULL,
  NomeScript VARCHAR(100) NOT NULL,
  Script TEXT NOT NULL,
  VersaoApp INT NOT NULL,
  Automatico VARCHAR(3) NOT NULL DEFAULT 'NAO'
);

-- scripts.php on www.empresa.example: the competing funeral homes
CREATE TABLE IF NOT EXISTS concorrentes (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  NomeApp VARCHAR(30) NOT NULL,
  Funeraria VARCHAR(100) NOT NULL
);

-- login.php: each activation code (the EmpresaId) with its server settings kept plain; the
-- reply encrypts them with SecretKey. pix.php: the receiver of the company's Pix charges.
CREATE TABLE IF NOT EXISTS empresas (
  CodigoAtivacao VARCHAR(30) NOT NULL PRIMARY KEY,
  SecretKey VARCHAR(32) NOT NULL,
  ServidorImagens VARCHAR(100) NOT NULL DEFAULT '',
  IpSqlExterno VARCHAR(100) NOT NULL DEFAULT '',
  PortaSql VARCHAR(10) NOT NULL DEFAULT '',
  UsuarioSql VARCHAR(60) NOT NULL DEFAULT '',
  SenhaSql VARCHAR(60) NOT NULL DEFAULT '',
  NomedbSql VARCHAR(60) NOT NULL DEFAULT '',
  TipodeConexao VARCHAR(20) NOT NULL DEFAULT 'MYSQL',
  ServidorAtualizacao VARCHAR(100) NOT NULL DEFAULT '',
  IpTerc VARCHAR(100) NOT NULL DEFAULT '',
  PortaTerc VARCHAR(10) NOT NULL DEFAULT '',
  UsuarioTer VARCHAR(60) NOT NULL DEFAULT '',
  SenhaTerc VARCHAR(60) NOT NULL DEFAULT '',
  DBTerc VARCHAR(60) NOT NULL DEFAULT '',
  PixRecebedor VARCHAR(25) NULL,
  PixCidade VARCHAR(15) NULL
);

-- downloadimagens.php: files of each company, fetched as EnderecoImagem + NomeArquivo
CREATE TABLE IF NOT EXISTS imagensempresa (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  CodigoAtivacao VARCHAR(30) NOT NULL,
  NomeArquivo VARCHAR(100) NOT NULL,
  EnderecoImagem VARCHAR(200) NOT NULL
);

-- login_registro.php: the device tokens registered at each login
CREATE TABLE IF NOT EXISTS registrosapp (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  FuncionarioId VARCHAR(20) NOT NULL,
  Token VARCHAR(255) NOT NULL DEFAULT '',
  TipoAplicativo VARCHAR(30) NOT NULL DEFAULT '',
  VersaoAplicativo VARCHAR(30) NOT NULL DEFAULT '',
  DataHora DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- tutoriais.php
CREATE TABLE IF NOT EXISTS tutoriais (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  NomeApp VARCHAR(30) NOT NULL,
  Setor VARCHAR(60) NOT NULL,
  Descricao VARCHAR(200) NOT NULL,
  Link VARCHAR(255) NOT NULL
);

-- verificarnumero.php: the numbers (55 + DDD + number, digits only) that have WhatsApp
CREATE TABLE IF NOT EXISTS numeroswhatsapp (
  Numero VARCHAR(20) NOT NULL PRIMARY KEY
);

-- WhatsApp API send-image: each instance (path before /send-image) with its Client-Token,
-- and the messages it took
CREATE TABLE IF NOT EXISTS whatsappinstancias (
  Instancia VARCHAR(200) NOT NULL PRIMARY KEY,
  ClientToken VARCHAR(100) NOT NULL
);
CREATE TABLE IF NOT EXISTS whatsappmensagens (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  Instancia VARCHAR(200) NOT NULL,
  Telefone VARCHAR(20) NOT NULL,
  Legenda TEXT NOT NULL,
  ArquivoImagem VARCHAR(255) NOT NULL,
  DataHora DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- pix.php / consultapix.php / pagar.php: the Pix charges; Status ATIVA until paid (CONCLUIDA)
CREATE TABLE IF NOT EXISTS cobrancaspix (
  TxId VARCHAR(35) NOT NULL PRIMARY KEY,
  EmpresaId VARCHAR(30) NOT NULL,
  Nome VARCHAR(200) NOT NULL,
  Cpf CHAR(11) NOT NULL,
  Valor DECIMAL(12,2) NOT NULL,
  Descricao VARCHAR(140) NOT NULL DEFAULT '',
  AccessToken VARCHAR(64) NOT NULL,
  Location VARCHAR(200) NOT NULL,
  CopiaCola TEXT NOT NULL,
  Status VARCHAR(40) NOT NULL,
  Criacao DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  Pagamento DATETIME NULL
);

-- viacep /ws/<cep>/json/
CREATE TABLE IF NOT EXISTS ceps (
  Cep CHAR(8) NOT NULL PRIMARY KEY,
  Logradouro VARCHAR(150) NOT NULL DEFAULT '',
  Complemento VARCHAR(100) NOT NULL DEFAULT '',
  Bairro VARCHAR(100) NOT NULL DEFAULT '',
  Localidade VARCHAR(100) NOT NULL,
  Uf CHAR(2) NOT NULL
);
