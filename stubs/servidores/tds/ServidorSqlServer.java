// Stand-in for the GoldSystem SQL Server: a small TDS 7.x server that jTDS (jdbc:jtds:sqlserver://...) connects to.
// Every statement it receives runs on an embedded H2 database in MSSQLServer mode, loaded at start with
// stubs/goldsystem/goldsystem.sql; results, update counts and errors go back as real TDS tokens.
package servidores.tds;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Settings (argument chave=valor, or system property goldsystem.chave, or the default):
 * porta (1433), banco (GoldSystem), usuario (sa), senha (GoldSystem), esquema (stubs/goldsystem/goldsystem.sql),
 * pasta (folder for a file H2 database; none = in memory), h2 (a full H2 URL, overrides pasta), log (false).
 */
public class ServidorSqlServer {

    static final String MODO_H2 = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

    public final String banco, usuario, senha, urlH2;
    final boolean log;
    private final int portaPedida;
    private final String esquema;
    private ServerSocket servidor;
    private Connection conexaoBase; // keeps an in-memory database alive while the server runs

    public ServidorSqlServer(int porta, String banco, String usuario, String senha, String urlH2, String esquema, boolean log) {
        this.portaPedida = porta;
        this.banco = banco;
        this.usuario = usuario;
        this.senha = senha;
        this.urlH2 = urlH2;
        this.esquema = esquema;
        this.log = log;
    }

    /** Loads the schema into H2, opens the port (0 = any free one) and returns the port it listens on. */
    public synchronized int iniciar() throws IOException, SQLException {
        conexaoBase = DriverManager.getConnection(urlH2, "sa", "");
        if (esquema != null && !esquema.isEmpty()) {
            String texto = new String(Files.readAllBytes(Paths.get(esquema)), StandardCharsets.UTF_8);
            try (Statement st = conexaoBase.createStatement()) {
                for (String sql : SessaoTds.dividir(texto)) st.execute(sql);
            }
        }
        servidor = new ServerSocket(portaPedida, 50, InetAddress.getByName("127.0.0.1"));
        Thread aceitar = new Thread(this::aceitar, "tds-aceitar");
        aceitar.setDaemon(true);
        aceitar.start();
        return servidor.getLocalPort();
    }

    public synchronized void parar() {
        try {
            if (servidor != null) servidor.close();
        } catch (IOException ignored) {
        }
        try {
            if (conexaoBase != null) {
                try (Statement st = conexaoBase.createStatement()) {
                    st.execute("SHUTDOWN");
                }
                conexaoBase.close();
            }
        } catch (SQLException ignored) {
        }
    }

    /** A new H2 connection for one client session. */
    Connection abrirH2() throws SQLException {
        return DriverManager.getConnection(urlH2, "sa", "");
    }

    private void aceitar() {
        while (!servidor.isClosed()) {
            try {
                Socket s = servidor.accept();
                Thread t = new Thread(new SessaoTds(this, s), "tds-sessao-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!servidor.isClosed()) System.err.println("[tds] " + e);
            }
        }
    }

    static String config(String[] args, String chave, String padrao) {
        for (String a : args) if (a.startsWith(chave + "=")) return a.substring(chave.length() + 1);
        return System.getProperty("goldsystem." + chave, padrao);
    }

    public static ServidorSqlServer deConfig(String[] args) {
        String banco = config(args, "banco", "GoldSystem");
        String pasta = config(args, "pasta", "");
        String url = config(args, "h2", pasta.isEmpty()
                ? "jdbc:h2:mem:" + banco + ";DB_CLOSE_DELAY=-1" + MODO_H2
                : "jdbc:h2:file:" + Paths.get(pasta, banco).toAbsolutePath() + MODO_H2);
        return new ServidorSqlServer(Integer.parseInt(config(args, "porta", "1433")), banco,
                config(args, "usuario", "sa"), config(args, "senha", "GoldSystem"), url,
                config(args, "esquema", "stubs/goldsystem/goldsystem.sql"),
                Boolean.parseBoolean(config(args, "log", "false")));
    }

    public static void main(String[] args) throws Exception {
        ServidorSqlServer s = deConfig(args);
        int porta = s.iniciar();
        System.out.println("GoldSystem (TDS) em 127.0.0.1:" + porta + " banco " + s.banco + " -> " + s.urlH2);
        Thread.currentThread().join();
    }
}
