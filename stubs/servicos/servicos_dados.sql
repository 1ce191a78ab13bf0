-- Stand-in: example data for the stand-in web services (servidores.ServidorWeb); load after
-- servicos.sql. Made-up company 1001, its settings pointing at this machine (127.0.0.1).
USE servicos;

-- the api_token each caller in the app sends to each host
INSERT IGNORE INTO tokensapi (Servidor, Token) VALUES
  ('servidor-atualizacao.example', 'API_TOKEN'),
  ('www.vendas-servidor.example', 'API_TOKEN_PLACEHOLDER'),
  ('www.empresa.example', 'API_TOKEN_PLACEHOLDER'),
  ('www.webservices.example', 'API_TOKEN_PLACEHOLDER'),
  ('www.vendor.example', 'API_TOKEN_PLACEHOLDER'),
  ('www.salesapp.example', 'YOUR_API_TOKEN'),
  ('www.vendas-servicos.example', 'fendafen');

INSERT IGNORE INTO versoesapp (NomeApp, VersaoApp) VALUES ('VENDAS', 210);

INSERT IGNORE INTO scriptsapp (Id, NomeApp, NomeScript, Script, VersaoApp, Automatico) VALUES
  (1, 'VENDAS', 'Indice de status das vendas', 'CREATE INDEX IF NOT EXISTS idx_vendacadastro_status ON vendacadastro (Status)', 210, 'SIM'),
  (2, 'VENDAS', 'Limpar log', 'DELETE FROM log', 210, 'NAO');

INSERT IGNORE INTO concorrentes (Id, NomeApp, Funeraria) VALUES
  (1, 'VENDAS', 'FUNERARIA SAO JOSE'),
  (2, 'VENDAS', 'PLANO BOM PASTOR'),
  (3, 'VENDAS', 'FUNERARIA PAZ ETERNA');

INSERT IGNORE INTO empresas (CodigoAtivacao, SecretKey, ServidorImagens, IpSqlExterno, PortaSql, UsuarioSql, SenhaSql,
    NomedbSql, TipodeConexao, ServidorAtualizacao, IpTerc, PortaTerc, UsuarioTer, SenhaTerc, DBTerc, PixRecebedor, PixCidade)
  VALUES ('1001', 'Chv1001Exemplo16', '127.0.0.1', '127.0.0.1', '3306', 'hsvendas', 'hsvendas', 'hsvendas', 'MYSQL',
    '127.0.0.1', '', '', '', '', '', 'Funerária Exemplo Ltda', 'São Paulo');

INSERT IGNORE INTO imagensempresa (Id, CodigoAtivacao, NomeArquivo, EnderecoImagem) VALUES
  (1, '1001', 'logomenu.png', 'http://127.0.0.1/imagens/1001/app/'),
  (2, '1001', 'recibodigitalOriginal.png', 'http://127.0.0.1/imagens/1001/app/'),
  (3, '1001', 'rltCadastroAssociadoOriginal.png', 'http://127.0.0.1/imagens/1001/app/'),
  (4, '1001', 'logoimp.jpg', 'http://127.0.0.1/imagens/1001/app/');

INSERT IGNORE INTO tutoriais (Id, NomeApp, Setor, Descricao, Link) VALUES
  (1, 'VENDAS', 'VENDAS', 'Como cadastrar uma venda', 'https://www.salesapp.example/tutoriais/cadastro-venda.mp4'),
  (2, 'VENDAS', 'VENDAS', 'Como gerar a adesao por Pix', 'https://www.salesapp.example/tutoriais/adesao-pix.mp4'),
  (3, 'VENDAS', 'CONFIGURACOES', 'Como baixar as imagens da empresa', 'https://www.salesapp.example/tutoriais/imagens.mp4');

INSERT IGNORE INTO numeroswhatsapp (Numero) VALUES ('5511912345678'), ('5521987654321');

INSERT IGNORE INTO whatsappinstancias (Instancia, ClientToken) VALUES ('/instances/1001', 'clienttoken1001');

INSERT IGNORE INTO ceps (Cep, Logradouro, Complemento, Bairro, Localidade, Uf) VALUES
  ('01001000', 'Praça da Sé', 'lado ímpar', 'Sé', 'São Paulo', 'SP'),
  ('20040020', 'Praça Pio X', '', 'Centro', 'Rio de Janeiro', 'RJ'),
  ('30130010', 'Praça Sete de Setembro', '', 'Centro', 'Belo Horizonte', 'MG');
