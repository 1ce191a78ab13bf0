/*
 * Stand-in: the web services the app calls, in one process: the company's and vendor's PHP
 * web services (*.example: scripts, app version, activation settings, images, user login,
 * tutorials, WhatsApp number check), the Pix gateway (pix.php, consultapix.php), viacep, the
 * WhatsApp API (send-image), and the image, upload and update servers. The URLs in the app stay
 * as written; runs map their host names to 127.0.0.1 (-Djdk.net.hosts.file) and trust the
 * stand-in certificate, so requests are told apart by Host header and path. Replies come from the
 * MariaDB database `servicos` (stubs/servicos/servicos.sql), the company database (tblfuncionarios)
 * and the data folder (images, uploads, APK).
 *
 * Settings (system properties servidores.<name>, or args <name>=<value>):
 *   endereco (127.0.0.1), portaHttp (80), portaHttps (443; 0 = none), keystore, senhaKeystore,
 *   dados (data folder), jdbcUrl, jdbcUsuario, jdbcSenha (database servicos),
 *   jdbcUrlEmpresa, jdbcUsuarioEmpresa, jdbcSenhaEmpresa (company database with tblfuncionarios).
 * Extra endpoint, the stand-in's own: POST https://www.salesapp.example/pix/<EmpresaId>/pagar.php
 * with txid pays an ATIVA charge (it becomes CONCLUIDA); nothing else pays a charge.
 */
package servidores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLIntegrityConstraintViolationException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every imitated host through one handler that picks a service by Host header and path,
 * answering from the servicos and company databases and the data folder, with a plain 404 for any
 * host or path it does not match.
 */
public class ServidorWeb {

    static final String WS = "/webservices/autenticacaoapp/";
    static final Pattern PIX = Pattern.compile("^/pix/([A-Za-z0-9_-]+)/(pix|consultapix|pagar)\\.php$");
    /**
     * Only the json form of the address is matched here, unlike ViaCEP, which also serves other
     * formats such as xml under the same scheme; those requests get a 404 from this stub.
     */
    static final Pattern CEP = Pattern.compile("^/ws/([^/]*)/json/?$");
    static final SecureRandom ALEATORIO = new SecureRandom();
    static Path dados;

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) System.setProperty("servidores." + a.substring(0, i), a.substring(i + 1));
        }
        dados = Paths.get(conf("dados", "dados")).toAbsolutePath().normalize();
        Files.createDirectories(dados);
        String endereco = conf("endereco", "127.0.0.1");
        int portaHttp = Integer.parseInt(conf("portaHttp", "80"));
        int portaHttps = Integer.parseInt(conf("portaHttps", "443"));

        HttpServer http = HttpServer.create(new InetSocketAddress(endereco, portaHttp), 0);
        http.createContext("/", ServidorWeb::atender);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("ServidorWeb http " + endereco + ":" + portaHttp + " dados " + dados);

        String keystore = conf("keystore", "");
        if (portaHttps > 0 && !keystore.isEmpty()) {
            char[] senha = conf("senhaKeystore", "").toCharArray();
            KeyStore ks = KeyStore.getInstance(new File(keystore), senha);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, senha);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(endereco, portaHttps), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", ServidorWeb::atender);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            System.out.println("ServidorWeb https " + endereco + ":" + portaHttps);
        }
    }

    static String conf(String nome, String padrao) {
        return System.getProperty("servidores." + nome, padrao);
    }

    static void atender(HttpExchange troca) {
        try {
            Pedido p = new Pedido(troca);
            System.out.println("ServidorWeb " + p.metodo + " " + p.host + p.caminho + " " + p.parametros.keySet());
            rotear(p);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                troca.sendResponseHeaders(500, -1);
            } catch (Exception ignorado) {
            }
        } finally {
            troca.close();
        }
    }

    static void rotear(Pedido p) throws Exception {
        String c = p.caminho;
        // Servers named by the prefs (IpServidorImagens, IpServidorAtualizacao, API_Whatsapp_Endereco)
        if (c.equals("/uploads2.php")) { upload(p); return; }
        if (c.startsWith("/imagens/") || c.startsWith("/apps/")) { arquivo(p); return; }
        if (c.endsWith("/send-image")) { whatsappImagem(p); return; }

        Matcher m;
        switch (p.host) {
            case "servidor-atualizacao.example":
                if (c.equals(WS + "scripts.php")) { scripts(p); return; }
                if (c.equals(WS + "versaoapp.php")) { versaoApp(p); return; }
                break;
            case "www.vendas-servidor.example":
                if (c.equals(WS + "scripts.php")) { scripts(p); return; }
                break;
            case "www.empresa.example":
                if (c.equals(WS + "scripts.php")) { concorrentes(p); return; }
                break;
            case "www.webservices.example":
                if (c.equals("/webservices/loginapp/cliente/login_registro.php")) { loginRegistro(p); return; }
                break;
            case "www.vendor.example":
                if (c.equals(WS + "login.php")) { ativacao(p); return; }
                if (c.equals(WS + "downloadimagens.php")) { imagensEmpresa(p); return; }
                break;
            case "www.salesapp.example":
                if (c.equals(WS + "tutoriais.php")) { tutoriais(p); return; }
                if ((m = PIX.matcher(c)).matches()) { pix(p, m.group(1), m.group(2)); return; }
                break;
            case "www.vendas-servicos.example":
                if (c.equals(WS + "verificarnumero.php")) { verificarNumero(p); return; }
                break;
            case "viacep.com.br":
                if ((m = CEP.matcher(c)).matches()) { cep(p, m.group(1)); return; }
                break;
        }
        p.responder(404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    // ---------- banco de dados ----------

    static Connection conexao(boolean empresa) throws Exception {
        String usuario = conf("jdbcUsuario", "servicos"), senha = conf("jdbcSenha", "");
        if (empresa) {
            return DriverManager.getConnection(conf("jdbcUrlEmpresa", "jdbc:mysql://127.0.0.1:3306/hsvendas?useSSL=false&characterEncoding=UTF-8"),
                    conf("jdbcUsuarioEmpresa", usuario), conf("jdbcSenhaEmpresa", senha));
        }
        return DriverManager.getConnection(conf("jdbcUrl", "jdbc:mysql://127.0.0.1:3306/servicos?useSSL=false&characterEncoding=UTF-8"), usuario, senha);
    }

    // Rows with every value as text, as PHP's mysqli hands them to json_encode
    static List<Map<String, Object>> consulta(boolean empresa, String sql, Object... valores) throws Exception {
        try (Connection con = conexao(empresa); PreparedStatement st = preparar(con, sql, valores); ResultSet rs = st.executeQuery()) {
            List<Map<String, Object>> linhas = new ArrayList<>();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> linha = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) linha.put(md.getColumnLabel(i), rs.getString(i));
                linhas.add(linha);
            }
            return linhas;
        }
    }

    static int executar(String sql, Object... valores) throws Exception {
        try (Connection con = conexao(false); PreparedStatement st = preparar(con, sql, valores)) {
            return st.executeUpdate();
        }
    }

    static PreparedStatement preparar(Connection con, String sql, Object... valores) throws Exception {
        PreparedStatement st = con.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) st.setObject(i + 1, valores[i]);
        return st;
    }

    // The PHP services refuse a call whose api_token is not one of their host's tokens
    static boolean tokenRecusado(Pedido p) throws Exception {
        if (!consulta(false, "SELECT 1 FROM tokensapi WHERE Servidor = ? AND Token = ?", p.host, p.param("api_token")).isEmpty()) {
            return false;
        }
        p.responderJson(401, Map.of("erro", "api_token invalido"));
        return true;
    }

    // ---------- web services PHP ----------

    static void scripts(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        p.responderJson(200, consulta(false, "SELECT NomeScript, Script, VersaoApp, Automatico FROM scriptsapp WHERE NomeApp = ? ORDER BY Id", p.param("NomeApp")));
    }

    static void versaoApp(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        p.responderJson(200, consulta(false, "SELECT VersaoApp FROM versoesapp WHERE NomeApp = ?", p.param("NomeApp")));
    }

    static void concorrentes(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        p.responderJson(200, consulta(false, "SELECT Funeraria, Id FROM concorrentes WHERE NomeApp = ? ORDER BY Funeraria", p.param("NomeApp")));
    }

    static void tutoriais(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        p.responderJson(200, consulta(false, "SELECT Setor, Descricao, Link FROM tutoriais WHERE NomeApp = ? ORDER BY Setor, Id", p.param("NomeApp")));
    }

    static void imagensEmpresa(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        p.responderJson(200, consulta(false, "SELECT NomeArquivo, EnderecoImagem FROM imagensempresa WHERE CodigoAtivacao = ? ORDER BY Id", p.param("CodigoAtivacao")));
    }

    // The seller's login against the company's tblfuncionarios; the device token is registered
    static void loginRegistro(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        List<Map<String, Object>> funcionario = new ArrayList<>();
        if (!p.param("ChaveAcesso").isEmpty() && !p.param("SenhaAcesso").isEmpty()) {
            funcionario = consulta(true, "SELECT FuncionarioId, Abreviacao FROM tblfuncionarios WHERE ChaveAcesso = ? AND SenhaAcesso = ? LIMIT 1",
                    p.param("ChaveAcesso"), p.param("SenhaAcesso"));
        }
        if (!funcionario.isEmpty()) {
            executar("INSERT INTO registrosapp (FuncionarioId, Token, TipoAplicativo, VersaoAplicativo) VALUES (?, ?, ?, ?)",
                    funcionario.get(0).get("FuncionarioId"), p.param("Token"), p.param("TipoAplicativo"), p.param("VersaoAplicativo"));
        }
        p.responderJson(200, funcionario);
    }

    // The company's server settings; the marked ones go AES-encrypted with the company's key
    static void ativacao(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        List<Map<String, Object>> empresa = consulta(false, "SELECT * FROM empresas WHERE CodigoAtivacao = ?", p.param("CodigoAtivacao"));
        List<Map<String, Object>> resposta = new ArrayList<>();
        if (!empresa.isEmpty()) {
            Map<String, Object> e = empresa.get(0);
            String chave = (String) e.get("SecretKey");
            Map<String, Object> r = new LinkedHashMap<>();
            for (String campo : new String[]{"ServidorImagens", "IpSqlExterno", "PortaSql", "UsuarioSql", "SenhaSql", "NomedbSql",
                    "TipodeConexao", "ServidorAtualizacao", "IpTerc", "PortaTerc", "UsuarioTer", "SenhaTerc", "DBTerc"}) {
                String valor = (String) e.get(campo);
                boolean aberto = campo.equals("TipodeConexao") || campo.equals("ServidorAtualizacao");
                r.put(campo, aberto ? valor : cifrar(valor, chave));
            }
            resposta.add(r);
        }
        p.responderJson(200, resposta);
    }

    // Same scheme as the app's Utilitarios.AESUtil: AES/ECB/PKCS5Padding, UTF-8 key, Base64
    static String cifrar(String texto, String chave) throws Exception {
        Cipher cifra = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cifra.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(chave.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cifra.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
    }

    static void verificarNumero(Pedido p) throws Exception {
        if (tokenRecusado(p)) return;
        String numero = p.param("Numero").replaceAll("\\D", "");
        boolean existe = !numero.isEmpty() && !consulta(false, "SELECT 1 FROM numeroswhatsapp WHERE Numero = ?", numero).isEmpty();
        p.responderJson(200, Map.of("exists", existe ? "true" : "false"));
    }

    // ---------- viacep ----------

    static void cep(Pedido p, String cep) throws Exception {
        cep = cep.replace("-", "");
        if (!cep.matches("\\d{8}")) {
            p.responder(400, "text/html; charset=utf-8", "<h1>Bad Request (400)</h1>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Only these five columns plus the formatted cep go back, unlike ViaCEP, whose reply also
        // carries fields such as ibge, ddd and siafi; a client reading those gets nothing from
        // this stub.
        List<Map<String, Object>> l = consulta(false, "SELECT Logradouro, Complemento, Bairro, Localidade, Uf FROM ceps WHERE Cep = ?", cep);
        if (l.isEmpty()) {
            p.responderJson(200, Map.of("erro", true));
            return;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("cep", cep.substring(0, 5) + "-" + cep.substring(5));
        for (Map.Entry<String, Object> e : l.get(0).entrySet()) r.put(e.getKey().toLowerCase(), e.getValue());
        p.responderJson(200, r);
    }

    // ---------- arquivos: uploads2.php, imagens, APK ----------

    static Path dentroDe(String pasta, String relativo) {
        Path alvo = dados.resolve(relativo.replaceFirst("^/+", "")).normalize();
        return alvo.startsWith(dados.resolve(pasta)) ? alvo : null;
    }

    static void upload(Pedido p) throws Exception {
        byte[] imagem = p.arquivos.get("image");
        String nome = p.param("nomearquivo");
        Path pasta = dentroDe("imagens", p.param("diretorio"));
        if (!"POST".equals(p.metodo) || imagem == null || imagem.length == 0 || pasta == null
                || nome.isEmpty() || nome.contains("/") || nome.contains("\\") || nome.startsWith(".")) {
            p.responderJson(400, Map.of("message", "Erro ao receber imagem"));
            return;
        }
        Files.createDirectories(pasta);
        Files.write(pasta.resolve(nome), imagem);
        p.responderJson(200, Map.of("message", "Imagem Recebida"));
    }

    static void arquivo(Pedido p) throws Exception {
        Path alvo = p.caminho.startsWith("/apps/") ? dentroDe("apps", p.caminho) : dentroDe("imagens", p.caminho);
        if (!("GET".equals(p.metodo) || "HEAD".equals(p.metodo)) || alvo == null || !Files.isRegularFile(alvo)) {
            p.responder(404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = alvo.getFileName().toString().toLowerCase();
        String tipo = n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        p.responder(200, tipo, "HEAD".equals(p.metodo) ? new byte[0] : Files.readAllBytes(alvo));
    }

    // ---------- API de WhatsApp ----------

    static void whatsappImagem(Pedido p) throws Exception {
        String instancia = p.caminho.substring(0, p.caminho.length() - "/send-image".length());
        List<Map<String, Object>> inst = consulta(false, "SELECT ClientToken FROM whatsappinstancias WHERE Instancia = ?", instancia);
        if (inst.isEmpty()) {
            p.responderJson(404, Map.of("error", "Instance not found"));
            return;
        }
        if (!inst.get(0).get("ClientToken").equals(p.cabecalho("Client-Token"))) {
            p.responderJson(401, Map.of("error", "Client-Token invalido"));
            return;
        }
        Map<String, String> msg;
        try {
            msg = p.objetoJson();
        } catch (RuntimeException e) {
            p.responderJson(400, Map.of("error", "JSON invalido"));
            return;
        }
        String telefone = msg.getOrDefault("phone", "").replaceAll("\\s", "");
        String imagem = msg.getOrDefault("image", "");
        Matcher m = Pattern.compile("^data:image/(png|jpe?g);base64,(.+)$", Pattern.DOTALL).matcher(imagem);
        byte[] bytes = null;
        if (m.matches()) {
            try {
                bytes = Base64.getMimeDecoder().decode(m.group(2));
            } catch (IllegalArgumentException ignorado) {
            }
        }
        if (!telefone.matches("\\d{10,15}") || bytes == null || bytes.length == 0) {
            p.responderJson(400, Map.of("error", "phone ou image invalido"));
            return;
        }
        String id = hex(16);
        Path arquivo = dados.resolve("whatsapp").resolve(id + "." + m.group(1));
        Files.createDirectories(arquivo.getParent());
        Files.write(arquivo, bytes);
        executar("INSERT INTO whatsappmensagens (Instancia, Telefone, Legenda, ArquivoImagem) VALUES (?, ?, ?, ?)",
                instancia, telefone, msg.getOrDefault("caption", ""), arquivo.toString());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("zaapId", id);
        r.put("messageId", id.toUpperCase());
        p.responderJson(200, r);
    }

    // ---------- Pix ----------

    static void pix(Pedido p, String empresaId, String acao) throws Exception {
        if (!"POST".equals(p.metodo)) {
            p.responderJson(405, Map.of("erro", "use POST"));
            return;
        }
        String txid = p.param("txid");
        if (acao.equals("pix")) {
            criarCobranca(p, empresaId, txid);
            return;
        }
        List<Map<String, Object>> cob = consulta(false, "SELECT Status, AccessToken FROM cobrancaspix WHERE TxId = ? AND EmpresaId = ?", txid, empresaId);
        if (cob.isEmpty()) {
            p.responderJson(404, Map.of("erro", "cobranca nao encontrada"));
        } else if (acao.equals("consultapix")) {
            if (!cob.get(0).get("AccessToken").equals(p.param("access_token"))) {
                p.responderJson(401, Map.of("erro", "access_token invalido"));
            } else {
                p.responderJson(200, Map.of("status", cob.get(0).get("Status")));
            }
        } else if (executar("UPDATE cobrancaspix SET Status = 'CONCLUIDA', Pagamento = NOW() WHERE TxId = ? AND EmpresaId = ? AND Status = 'ATIVA'", txid, empresaId) == 1) {
            p.responderJson(200, Map.of("txid", txid, "status", "CONCLUIDA"));
        } else {
            p.responderJson(409, Map.of("erro", "cobranca nao esta ATIVA", "status", cob.get(0).get("Status")));
        }
    }

    static void criarCobranca(Pedido p, String empresaId, String txid) throws Exception {
        List<Map<String, Object>> emp = consulta(false, "SELECT PixRecebedor, PixCidade FROM empresas WHERE CodigoAtivacao = ? AND PixRecebedor IS NOT NULL AND PixCidade IS NOT NULL", empresaId);
        if (emp.isEmpty()) {
            p.responderJson(404, Map.of("erro", "empresa sem Pix"));
            return;
        }
        BigDecimal valor;
        try {
            valor = new BigDecimal(p.param("valor"));
        } catch (NumberFormatException e) {
            valor = BigDecimal.ZERO;
        }
        String nome = p.param("nome"), cpf = p.param("cpf"), descricao = p.param("descricao");
        if (!txid.matches("[A-Za-z0-9]{26,35}") || nome.isEmpty() || !cpfValido(cpf) || valor.signum() <= 0
                || valor.scale() > 2 || valor.precision() - valor.scale() > 10 || descricao.length() > 140) {
            p.responderJson(400, Map.of("erro", "dados da cobranca invalidos"));
            return;
        }
        valor = valor.setScale(2);
        String accessToken = hex(20);
        String location = p.host + "/pix/" + empresaId + "/qr/" + hex(16);
        String copiaCola = brCode(location, valor.toPlainString(), (String) emp.get(0).get("PixRecebedor"), (String) emp.get(0).get("PixCidade"));
        try {
            executar("INSERT INTO cobrancaspix (TxId, EmpresaId, Nome, Cpf, Valor, Descricao, AccessToken, Location, CopiaCola, Status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'ATIVA')",
                    txid, empresaId, nome, cpf, valor, descricao, accessToken, location, copiaCola);
        } catch (SQLIntegrityConstraintViolationException e) {
            p.responderJson(409, Map.of("erro", "txid ja utilizado"));
            return;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("access_token", accessToken);
        r.put("imagemQrcode", "");      // the app draws the QR code from qrcode itself
        r.put("qrcode", copiaCola);
        r.put("location", location);
        p.responderJson(200, r);
    }

    // Dynamic Pix "BR Code" (EMV): payload URL in field 26, CRC16-CCITT in field 63
    static String brCode(String location, String valor, String recebedor, String cidade) {
        String s = campo("00", "01") + campo("01", "12")
                + campo("26", campo("00", "br.gov.bcb.pix") + campo("25", location))
                + campo("52", "0000") + campo("53", "986") + campo("54", valor) + campo("58", "BR")
                + campo("59", ascii(recebedor, 25)) + campo("60", ascii(cidade, 15)) + campo("62", campo("05", "***")) + "6304";
        int crc = 0xFFFF;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return s + String.format("%04X", crc & 0xFFFF);
    }

    static String campo(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    static String ascii(String s, int max) {
        s = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase();
        return s.length() > max ? s.substring(0, max) : s;
    }

    static boolean cpfValido(String cpf) {
        if (!cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1) return false;
        for (int n = 9; n < 11; n++) {
            int soma = 0;
            for (int i = 0; i < n; i++) soma += (cpf.charAt(i) - '0') * (n + 1 - i);
            if ((soma * 10) % 11 % 10 != cpf.charAt(n) - '0') return false;
        }
        return true;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        ALEATORIO.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
