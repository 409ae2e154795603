#!/usr/bin/env python3
"""Stand-in for the app's REST backend and for the postcode geocoder (the real ones can't be had).

Python 3 stdlib only. Everything is kept in memory and starts from data.json / postcodes.json:
  /BackApp/Security/Token, /BackApp/Security/api/Account/..., /BackApp/Services/api/...  (backend)
  /geocode/json?address=<postcode>&region=es                                          (geocoder)
Run: python3 stubs/backend/server.py [--port 8089] [--guest-user U --guest-pass P]
The guest account is read from src/main/res/values/strings.xml (no_register_user_name/_pass).
Mail (confirmation, password reminder, contact form) is not sent: it is printed to stdout.
"""
import argparse, hashlib, json, os, re, secrets, struct, sys, threading, time, zlib
import xml.etree.ElementTree as ET
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, quote

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
DATE = "%Y-%m-%dT%H:%M:%S"  # the app's Gson date format
LOCK = threading.RLock()
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
POSTCODES = json.load(open(os.path.join(HERE, "postcodes.json"), encoding="utf-8"))["postcodes"]
USERS, TOKENS, REFRESH = {}, {}, {}  # email -> account; access token -> (email, expiry); refresh -> (email, access)


class ApiError(Exception):
    def __init__(self, status, code, info):
        super().__init__(info)
        self.status, self.code, self.info = status, code, info


def mail(to, subject, body):
    print("MAIL to %s | %s\n%s" % (to, subject, body), flush=True)


def new_account(email, password, confirmed=False, points=None, keys=None):
    acc = {"email": email, "password": password, "client": str(100000 + len(USERS)), "confirmed": confirmed,
           "keys": dict(keys or {}), "grants": [], "coupons": [], "first_time": True, "events": set(),
           "confirm": secrets.token_hex(8)}
    add_points(acc, DATA["welcome_points"] if points is None else points)
    USERS[email.lower()] = acc
    return acc


def add_points(acc, points):
    if points > 0:
        acc["grants"].append({"expires": datetime.now() + timedelta(days=DATA["expire_days"]), "points": float(points)})


def balance(acc):
    now = datetime.now()
    acc["grants"] = [g for g in acc["grants"] if g["expires"] > now and g["points"] > 0]
    return round(sum(g["points"] for g in acc["grants"]), 2)


def take_points(acc, points):  # oldest-expiring points go first
    if points <= 0 or points > balance(acc):
        raise ApiError(400, "NotEnoughPoints", "No tienes puntos suficientes")
    for g in sorted(acc["grants"], key=lambda g: g["expires"]):
        used = min(g["points"], points)
        g["points"], points = round(g["points"] - used, 2), round(points - used, 2)
    balance(acc)


def issue_token(acc):
    access, refresh = secrets.token_urlsafe(24), secrets.token_urlsafe(24)
    lifetime = DATA["token_days"] * 86400
    now = datetime.now(timezone.utc)
    TOKENS[access] = (acc["email"].lower(), time.time() + lifetime)
    REFRESH[refresh] = (acc["email"].lower(), access)
    return {"access_token": access, "token_type": "bearer", "expires_in": lifetime, "userName": acc["email"],
            "refresh_token": refresh, ".issued": now.strftime("%a, %d %b %Y %H:%M:%S GMT"),
            ".expires": (now + timedelta(seconds=lifetime)).strftime("%a, %d %b %Y %H:%M:%S GMT")}


def qr_png(code):
    """A 25x25 module pattern derived from the code, with three corner squares (looks like a QR; not scannable)."""
    n, bits = 25, "".join(format(b, "08b") for i in range(3) for b in hashlib.sha256((code + str(i)).encode()).digest())
    def dark(x, y):
        for cx, cy in ((0, 0), (n - 7, 0), (0, n - 7)):
            if cx <= x < cx + 7 and cy <= y < cy + 7:
                dx, dy = x - cx, y - cy
                return max(abs(dx - 3), abs(dy - 3)) != 2
        return bits[(y * n + x) % len(bits)] == "1"
    scale, q = 8, 2
    rows = []
    for py in range((n + 2 * q) * scale):
        y = py // scale - q
        rows.append(bytes(0 if 0 <= y < n and 0 <= (px // scale - q) < n and dark(px // scale - q, y) else 255
                          for px in range((n + 2 * q) * scale)))
    return png((n + 2 * q) * scale, rows, 0)


def png(width, rows, colour_type, channels=1):
    raw = b"".join(b"\0" + r for r in rows)
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, len(rows), 8, colour_type, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def image_png(name):  # plain solid placeholder for promo and innovation images, colour taken from the name
    rgb = hashlib.md5(name.encode()).digest()[:3]
    return png(320, [rgb * 320] * 160, 2)


def fmt_points(p):
    return str(float(p))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write(fmt % args + "\n")

    def do_GET(self):
        self.handle_call()

    def do_POST(self):
        self.handle_call()

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_call(self):
        url = urlsplit(self.path)
        path, self.query = re.sub("/+", "/", url.path), parse_qs(url.query)
        length = int(self.headers.get("Content-Length") or 0)
        self.raw = self.rfile.read(length) if length else b""
        self.base = "http://%s/BackApp" % self.headers.get("Host", "localhost")
        try:
            with LOCK:
                if path == "/geocode/json" and self.command == "GET":
                    return self.send(200, geocode(self.arg("address"), self.arg("region")))
                if path.startswith("/BackApp/img/") and self.command == "GET":
                    return self.send(200, image_png(path), "image/png")
                if path == "/BackApp/Services/api/Promos/Promo/Qr" and self.command == "GET":
                    return self.send(200, qr_png(self.arg("qr")), "image/png")
                if path == "/BackApp/Security/Confirm" and self.command == "GET":
                    return self.send(200, confirm(self.arg("code")))
                route = ROUTES.get((self.command, path[len("/BackApp"):] if path.startswith("/BackApp/") else None))
                if route is None and self.command == "GET" and path.startswith("/BackApp/Services/api/Promos/"):
                    route = promo_by_id
                if route is None:
                    raise ApiError(404, "NotFound", "No existe " + path)
                if self.headers.get("X-EatOut-Provider") != DATA["provider"]:
                    raise ApiError(401, "InvalidProvider", "Proveedor no autorizado")
                if self.headers.get("X-EatOut-Brand") != DATA["brand"]:
                    raise ApiError(400, "InvalidBrand", "Marca desconocida")
                wanted = "application/x-www-form-urlencoded" if route is token else "application/json"
                if self.command == "POST" and not (self.headers.get("Content-Type") or "").startswith(wanted):
                    raise ApiError(415, "UnsupportedMediaType", "Se esperaba " + wanted)
                self.send(200, route(self, path))
        except ApiError as e:
            self.send(e.status, {"Code": e.code, "Info": e.info})
        except (ValueError, KeyError, TypeError, AttributeError) as e:
            self.send(400, {"Code": "BadRequest", "Info": "Petición no válida: %s" % e})

    def arg(self, name, source=None):
        values = (source if source is not None else self.query).get(name)
        return values[0] if values else ""

    def form(self):
        return parse_qs(self.raw.decode("utf-8"), keep_blank_values=True)

    def body(self):
        return json.loads(self.raw.decode("utf-8") or "{}")

    def user(self, allow_unconfirmed=True):
        auth = self.headers.get("Authorization") or ""
        tok = TOKENS.get(auth[7:]) if auth.startswith("Bearer ") else None
        if tok is None or tok[1] < time.time():
            raise ApiError(401, "Unauthorized", "Sesión no válida o caducada")
        acc = USERS[tok[0]]
        if not allow_unconfirmed and not acc["confirmed"]:
            raise ApiError(403, "EMAIL_NOT_CONFIRMED", "Debes confirmar tu e-mail")
        return acc

    def user_json(self, acc):
        return {"UserName": acc["email"], "Status": "Active" if acc["confirmed"] else "Pending",
                "Cliente": acc["client"], "Points": balance(acc),
                "QrClient": "%s/Services/api/Promos/Promo/Qr?qr=%s" % (self.base, quote(acc["client"])),
                "FirstTimePoint": acc["first_time"], "Keys": [{"Key": k, "Value": v} for k, v in acc["keys"].items()]}

    def promo_json(self, p):
        out = {k: v for k, v in p.items() if k != "id"}
        out["UrlImage"] = out.get("UrlImage", "").replace("{base}", self.base)
        out["UrlQrImage"] = "%s/Services/api/Promos/Promo/Qr?qr=%s" % (self.base, quote(p["QrPromo"], safe=""))
        return out


OK = {"Status": "OK"}


def token(h, path):
    f = h.form()
    grant = h.arg("grant_type", f)
    if grant == "password":
        acc = USERS.get(h.arg("username", f).lower())
        if acc is None or acc["password"] != h.arg("password", f):
            raise ApiError(400, "invalid_grant", "El usuario o la contraseña no son correctos")
    elif grant == "refresh_token":
        entry = REFRESH.pop(h.arg("refresh_token", f), None)
        if entry is None:
            raise ApiError(400, "invalid_grant", "El token de refresco no es válido")
        TOKENS.pop(entry[1], None)
        acc = USERS[entry[0]]
    else:
        raise ApiError(400, "unsupported_grant_type", "Tipo de concesión no admitido")
    return issue_token(acc)


def register(h, path):
    b = h.body()
    email, password = (b.get("Email") or "").strip(), b.get("Password") or ""
    if not re.match(r"^[^@\s]+@[^@\s]+\.[^@\s]+$", email):
        raise ApiError(400, "InvalidEmail", "El e-mail no es válido")
    if len(password) < 6 or password != b.get("ConfirmPassword"):
        raise ApiError(400, "InvalidPassword", "La contraseña debe tener al menos 6 caracteres y coincidir")
    if email.lower() in USERS:
        raise ApiError(400, "DuplicateUserName", "Ya existe una cuenta con el e-mail " + email)
    acc = new_account(email, password)
    send_confirmation(h, acc)
    return {"Status": "OK", "Response": h.user_json(acc)}


def send_confirmation(h, acc):
    mail(acc["email"], "Confirma tu cuenta", "%s/Security/Confirm?code=%s" % (h.base, acc["confirm"]))


def confirm(code):
    for acc in USERS.values():
        if code and acc["confirm"] == code:
            acc["confirmed"] = True
            return OK
    raise ApiError(404, "InvalidCode", "Código de confirmación no válido")


def facebook(h, path):  # sign-in service: a plain stand-in, each Facebook token is one confirmed account
    fb = h.arg("token")
    if not fb:
        raise ApiError(400, "InvalidToken", "Falta el token de Facebook")
    email = "fb%s@facebook.example" % hashlib.sha1(fb.encode()).hexdigest()[:12]
    acc = USERS.get(email) or new_account(email, secrets.token_hex(8), confirmed=True)
    return issue_token(acc)


def keys(h, path):
    acc = h.user()
    for kv in h.body()["VALORES"]:
        acc["keys"][kv["Key"]] = kv["Value"] if kv.get("Value") is not None else ""
    return OK


def logout(h, path):  # the access token lives on until it expires (the app unregisters with it after logout)
    h.user()
    auth = h.headers.get("Authorization")[7:]
    for r in [r for r, (e, a) in REFRESH.items() if a == auth]:
        del REFRESH[r]
    return OK


def change_password(h, path):
    acc, b = h.user(), h.body()
    if b.get("OldPassword") != acc["password"]:
        raise ApiError(400, "InvalidPassword", "La contraseña actual no es correcta")
    if len(b.get("NewPassword") or "") < 6 or b.get("NewPassword") != b.get("ConfirmPassword"):
        raise ApiError(400, "InvalidPassword", "La nueva contraseña debe tener al menos 6 caracteres y coincidir")
    acc["password"] = b["NewPassword"]
    return OK


def send_password(h, path):
    acc = USERS.get((h.body().get("UserName") or "").lower())
    if acc is None:
        raise ApiError(400, "UserNotFound", "No hay ninguna cuenta con ese e-mail")
    acc["password"] = secrets.token_urlsafe(6)
    mail(acc["email"], "Tu nueva contraseña", acc["password"])
    return OK


def contact(h, path):
    b = h.body()
    if not all(b.get(k) for k in ("Name", "Email", "Question")):
        raise ApiError(400, "MissingFields", "Faltan datos en el formulario")
    mail(DATA["contact_mail"], "Contacto: " + (b.get("Subject") or ""), "%s <%s>\n%s" % (b["Name"], b["Email"], b["Question"]))
    return OK


def confirmation(h, path):
    acc = h.user()
    if not acc["confirmed"]:
        send_confirmation(h, acc)
    return OK


def add_points_call(h, path):
    add_points(h.user(), float(h.body()["Puntos"]))
    return OK


def events(h, path):
    acc, b = h.user(), h.body()
    if b.get("MARCA") != DATA["brand"]:
        raise ApiError(400, "InvalidBrand", "Marca desconocida")
    datetime.strptime(b["ACTIONDATE"], DATE)
    tag = b["TAG"]
    if tag in DATA["events"]:  # named events give their points once per account
        if tag not in acc["events"]:
            acc["events"].add(tag)
            add_points(acc, DATA["events"][tag])
    else:
        add_points(acc, float(b["VALUE"]))
    return OK


def expire_points(h, path):
    acc = h.user()
    balance(acc)
    return {"Status": "OK", "Response": [{"FECHA": g["expires"].strftime(DATE), "PUNTOS": fmt_points(g["points"])}
                                         for g in sorted(acc["grants"], key=lambda g: g["expires"])]}


def user_info(h, path):
    return {"Status": "OK", "Response": h.user_json(h.user())}


def stores(h, path):
    return {"Status": "OK", "Response": DATA["stores"]}


def all_promos(h, path):
    acc = h.user(allow_unconfirmed=False)
    promos = [h.promo_json(p) for p in DATA["promos"] + acc["coupons"]]
    if not promos:
        raise ApiError(404, "NotFound", "No hay promociones")
    return {"Response": promos}


def promo_by_id(h, path):
    acc, pid = h.user(allow_unconfirmed=False), path.rsplit("/", 1)[1]
    for p in DATA["promos"] + acc["coupons"]:
        if pid in (p.get("id"), p["QrPromo"]):
            return {"Status": "OK", "Response": h.promo_json(p)}
    raise ApiError(404, "NotFound", "No existe la promoción " + pid)


def conversion_rate(h, path):
    h.user()
    return {"Status": "OK", "Response": DATA["conversion_rate"]}


def create_coupon(h, path):
    acc = h.user(allow_unconfirmed=False)
    points = round(float(h.body()["Puntos"]), 2)
    take_points(acc, points)
    rate = DATA["conversion_rate"]
    euros = "%.2f" % (rate["Currency"] * points / rate["Points"])
    coupon = {"id": "C%d" % (len(acc["coupons"]) + 1), "PromoAmount": euros.replace(".", ",") + " €",
              "QrPromo": "%s-%s" % (acc["client"], secrets.token_hex(6)), "UrlImage": "",
              "Description": "Vale canjeado por %s puntos" % fmt_points(points), "Caption": "VALE DESCUENTO",
              "MaxRedeems": 1, "Origen": 1, "UsedPoints": fmt_points(points), "EurosDiscount": euros.replace(".", ",")}
    acc["coupons"].append(coupon)
    acc["first_time"] = False
    return {"Status": "OK", "Response": {"Promo": h.promo_json(coupon)}}


def innovations(h, path):
    h.user()
    return {"Status": "OK", "Response": [dict(i, IMAGEN=i["IMAGEN"].replace("{base}", h.base)) for i in DATA["innovations"]]}


def geocode(address, region):
    place = POSTCODES.get(address.strip())
    if not address.strip():
        return {"results": [], "status": "INVALID_REQUEST"}
    if place is None:
        return {"results": [], "status": "ZERO_RESULTS"}
    comp = lambda name, types, short=None: {"long_name": name, "short_name": short or name, "types": types}
    return {"status": "OK", "results": [{
        "address_components": [comp(address.strip(), ["postal_code"]),
                               comp(place["city"], ["locality", "political"]),
                               comp(place["province"], ["administrative_area_level_2", "political"]),
                               comp(place["region"], ["administrative_area_level_1", "political"]),
                               comp(place["country"], ["country", "political"], place["country_code"])],
        "formatted_address": "%s %s, %s" % (address.strip(), place["city"], place["country"]),
        "types": ["postal_code"]}]}


ACC, SRV = "/Security/api/Account", "/Services/api"
ROUTES = {("POST", "/Security/Token"): token, ("POST", ACC + "/Register"): register,
          ("POST", ACC + "/FacebookLogin"): facebook, ("GET", ACC + "/User"): user_info,
          ("POST", ACC + "/Logout"): logout, ("POST", ACC + "/SendConfirmation"): confirmation,
          ("POST", ACC + "/SendPassword"): send_password, ("POST", ACC + "/ChangePassword"): change_password,
          ("POST", ACC + "/SendContactForm"): contact, ("POST", SRV + "/device/Keys"): keys,
          ("POST", SRV + "/Points/Add"): add_points_call, ("GET", SRV + "/Points/ExpirePoints"): expire_points,
          ("GET", SRV + "/Stores/All"): stores, ("GET", SRV + "/Promos/All"): all_promos,
          ("GET", SRV + "/Promos/ConversionRate"): conversion_rate, ("POST", SRV + "/Promos/Create"): create_coupon,
          ("GET", SRV + "/Innovations/All"): innovations, ("POST", SRV + "/Events/Events"): events}


def guest_from_strings():
    path = os.path.join(ROOT, "src", "main", "res", "values", "strings.xml")
    found = {}
    if os.path.exists(path):
        for s in ET.parse(path).getroot().iter("string"):
            if s.get("name") in ("no_register_user_name", "no_register_user_pass"):
                found[s.get("name")] = (s.text or "").replace("\\'", "'").replace('\\"', '"')
    return found.get("no_register_user_name"), found.get("no_register_user_pass")


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8089)
    ap.add_argument("--guest-user")
    ap.add_argument("--guest-pass")
    args = ap.parse_args()
    for u in DATA["users"]:
        new_account(u["email"], u["password"], confirmed=True, points=u["points"], keys=u["keys"])
    gu, gp = guest_from_strings()
    gu, gp = args.guest_user or gu, args.guest_pass or gp
    if gu and gp:
        new_account(gu, gp, confirmed=True, points=0)
    else:
        print("warning: no guest account (strings.xml lacks no_register_user_name/pass)", file=sys.stderr)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("backend stand-in on http://localhost:%d/BackApp, geocoder on http://localhost:%d/geocode"
          % (args.port, args.port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
