#!/usr/bin/env python3
"""Stand-in for the EMMA marketing and ad server, for local runs and tests (not the real service).

It answers the SDK's two paths:
  POST /ws/tracker  JSON {"operations": [...]} with apiUser/apiKey headers; every operation is
                    answered with its id, type and action and a status "200" response, plus the
                    session config for a session start, the in-app campaign given for a check
                    (none by default) and the attribution info for an attribution request.
  POST /ws/         the user web service, form fields apiUser, apiKey, operation, json (login,
                    register, update_user); the user is kept by customer id (else device udid) and gets an id.
and keeps what it received:
  GET  /received    JSON list of every operation and user call, in arrival order.
  POST /campaigns   adds an in-app campaign served to the matching checks from then on: a JSON
                    object in the SDK's response form, "type" startview, adball, banner or strip
                    with a numeric "id", "URL"... (an adball's image in "IMAGE_URL", a banner's
                    in "emma_url_banner_sp", its seconds on screen in "emma_banner_time");
                    "type" native_ad with "id" (the template id), "campaign_id" and "fields";
                    or "type" coupon.
Start: python3 stubs/emma/server.py [--port 8765] [--log FILE]  (--log appends one JSON line per
received item).
"""
import argparse
import json
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

# Request type of a check -> type of the campaign that answers it.
CHECK_TYPES = {"adball": "adball", "banner": "banner", "textbanner": "strip",
               "webview": "startview", "native_ad": "native_ad", "coupon": "coupon"}

lock = threading.Lock()
received = []
campaigns = []
users = {}
log_file = None


def keep(item):
    with lock:
        received.append(item)
        if log_file:
            with open(log_file, "a", encoding="utf-8") as log:
                log.write(json.dumps(item) + "\n")


def answer_operation(op):
    kind, action, params = op.get("type"), op.get("action"), op.get("params") or {}
    response = {"status": "200"}
    if kind == "event" and params.get("retrieve_config") == "1":
        response["config"] = {"queue_time": 10, "events": [], "event_rules": []}
    elif action == "check" and kind in CHECK_TYPES:
        with lock:
            found = [c for c in campaigns if c.get("type") == CHECK_TYPES[kind]]
        if kind == "native_ad":
            template = params.get("template_id")
            found = [c for c in found if c.get("id") == template]
            if found:
                response["native_ad"] = found[-1]
        elif kind == "coupon":
            response["response"] = found
        elif found:
            response["response"] = found[-1]
    elif kind == "user" and action == "attribution_info":
        response["data"] = {"attributionInfo": {"status": "organic"}}
    return {"id": op.get("id"), "type": kind, "action": action, "response": response}


def answer_user_call(fields):
    info = json.loads(fields.get("json") or "{}")
    device = info.get("customer_id") or info.get("udid") or "unknown"
    with lock:
        user = users.setdefault(device, {"ideMMaUser": len(users) + 1, "info": {}})
        user["info"].update({k: v for k, v in info.items() if k != "retrieve_user_info"})
        return {"status": "ok", "error": "0",
                "response": {"ideMMaUser": user["ideMMaUser"], "info": dict(user["info"])}}


class Handler(BaseHTTPRequestHandler):

    def reply(self, code, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/received":
            with lock:
                self.reply(200, list(received))
        else:
            self.reply(404, {"error": "not found"})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        if self.path == "/ws/tracker":
            try:
                operations = json.loads(body).get("operations") or []
            except ValueError:
                return self.reply(400, {"status": 400})
            for op in operations:
                keep({"endpoint": "tracker", "apiUser": self.headers.get("apiUser"),
                      "apiKey": self.headers.get("apiKey"), "type": op.get("type"),
                      "action": op.get("action"), "params": op.get("params") or {}})
            self.reply(200, {"status": 200, "operations": [answer_operation(op) for op in operations]})
        elif self.path == "/ws/":
            fields = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
            keep({"endpoint": "user", "apiUser": fields.get("apiUser"), "apiKey": fields.get("apiKey"),
                  "operation": fields.get("operation"), "json": json.loads(fields.get("json") or "{}")})
            if not fields.get("apiUser") or not fields.get("apiKey"):
                return self.reply(200, {"status": "error", "error": "1"})
            self.reply(200, answer_user_call(fields))
        elif self.path == "/campaigns":
            with lock:
                campaigns.append(json.loads(body))
            self.reply(200, {"status": "ok"})
        else:
            self.reply(404, {"error": "not found"})

    def log_message(self, format, *args):
        pass


def main():
    global log_file
    parser = argparse.ArgumentParser(description="EMMA server stand-in")
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--log")
    args = parser.parse_args()
    log_file = args.log
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("EMMA stand-in listening on port %d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
